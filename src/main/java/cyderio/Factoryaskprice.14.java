package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes=null;
        EntUsrSesBean entUsrSes = null;
	


public StringBuffer getRegform(String tenantID,String usr_id,String usrName,String stfnum,String vbdate,String vedate,
	String vsplnam,String vsplnum,String vgoonam,String vgoonum,int pageCount,int pageIndex,String colid,String strorder){
	
	StringBuffer strXML = new StringBuffer("");
	StringBuffer strXMLTMP = new StringBuffer("");
	HashMap hm = new HashMap();
	ArrayList al_Tmp = new ArrayList();
	int count = 0;
	String readflag = "N";

	String strSql = "";

	try {	
        String addflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_add");
        String updflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upd");	
	    String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upddpt");

	    String language = optSesEJB.getOptUsrSet("DBA",usr_id,"LANGUAGEFLG");
	    language = Utils.nullToDefault(language,"zh-cn");
	    
        String dptadminfalg = "";
        String dptFlag = "";
        String isUpdptNum = "N";
        Vector vectorDptcod = new Vector();
        HashMap hmDptcod = new HashMap();
        ArrayList alDptcod = new ArrayList();
	    if (isUpddpt.equals("T")){

            String stfnumS = "''";
            String dptcod = "";
		        
            dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
            if (dptadminfalg == null)
                dptadminfalg = "";
		
            dptcod = "";
            vectorDptcod = null;
            if (dptadminfalg.equals("M")){
                hmDptcod = entUsrSes.getDptmanager(tenantID,usrName);
                alDptcod = (ArrayList )hmDptcod.get("Record");		
                vectorDptcod = (Vector)entUsrSes. getDptNumAndNamViaStfNum(tenantID,stfnum);
                if (vectorDptcod != null && vectorDptcod.size() > 0)
                    dptcod = (String) vectorDptcod.get(0);
                if (dptcod == null)
                    dptcod = "";
		
                if (alDptcod != null && alDptcod.size() > 0)
                    dptFlag = "Y";
                if (!dptcod.equals(""))
                    stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
	
                int nI = stfnumS.indexOf(stfnum);
                if (nI == -1 ){
                    isUpdptNum = "N";
                }else{
                    isUpdptNum = "Y";
                }
            }

	    }
	    //获取默认页行数
	    String optValue;
	    if (pageCount==0){
	        optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
	        optValue = Utils.nullToDefault(optValue,"20");
	    }else{
	        optValue = pageCount+"";
	    }
	    //从option属性表中获取页数列表,将每页的行数存放入 ArrayList 数组中   	    	    	    
	    String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
	    optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
	
	    StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
	    ArrayList al1=new ArrayList();
	    while(stToken2.hasMoreTokens()) {
	        al1.add(stToken2.nextToken());
	    }
	
	    int Pflag = 0;
	    for(int k=0;k<al1.size();k++){
	        if (al1.get(k).toString().trim().equals(optValue))  	    
	    	{
	    	    Pflag = 1;
	    	    break;
	    	}
	    }
	    //不在页数列表中时取列表的第一个值
	    if (Pflag==0){
	    	stToken2 = new StringTokenizer(optValue2,";");
	    	optValue = stToken2.nextToken();
	    }
	    if (pageCount==0 || optValue != null)
	        pageCount=Integer.parseInt(optValue);
	    
	    String splcontrolflag = "N";		
	    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		    splcontrolflag = "Y";
	    }			 

		Date date = new Date();
	    long end = date.getTime();
	    Date dateEnd = new Date(end);          
	    SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd"); 
	    String cmpDate = ffEnd.format(dateEnd); 
	    
	    ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtecols", "c_ord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
	    String c_colnum="";
	    String c_coldftnam="";
	    String c_colcurnam="";
	    String c_colenam="";
	    String c_dsplbl="";
	    String c_inputtyp="";
	    String c_datatyp="";
	    String c_editflg="";
	    String c_length="";

	    String[] colnum_sql = new String[arraylist.size()];	    
	    for(int i=0;i<arraylist.size();i++){
	        c_colnum=(((ArrayList )arraylist.get(i)).get(12)==null)?"":((ArrayList )arraylist.get(i)).get(12).toString().trim();
	        c_coldftnam=(((ArrayList )arraylist.get(i)).get(1)==null)?"":((ArrayList )arraylist.get(i)).get(1).toString().trim();
	        c_colcurnam=(((ArrayList )arraylist.get(i)).get(2)==null)?"":((ArrayList )arraylist.get(i)).get(2).toString().trim();
		c_colenam=(((ArrayList )arraylist.get(i)).get(21)==null)?"":((ArrayList )arraylist.get(i)).get(21).toString().trim();		
	        c_dsplbl=(((ArrayList )arraylist.get(i)).get(3)==null)?"":((ArrayList )arraylist.get(i)).get(3).toString().trim();
	        c_inputtyp=(((ArrayList )arraylist.get(i)).get(15)==null)?"":((ArrayList )arraylist.get(i)).get(15).toString().trim();
	        c_datatyp=(((ArrayList )arraylist.get(i)).get(16)==null)?"":((ArrayList )arraylist.get(i)).get(16).toString().trim();  	      	     
	        c_editflg=(((ArrayList )arraylist.get(i)).get(17)==null)?"":((ArrayList )arraylist.get(i)).get(17).toString().trim();			
	        c_length=(((ArrayList )arraylist.get(i)).get(18)==null)?"120":((ArrayList )arraylist.get(i)).get(18).toString().trim();
			if (c_length.equals(""))
			    c_length = "120";
		    if ("0".equals(c_length))
	            c_length="*";			
		    if (language.equals("en-us")&&!c_colenam.equals("")){
		    	c_colcurnam=c_colenam;
		    }

	                    	        
	    	if (c_colnum.equals("c_askdate") || c_colnum.equals("c_usefullife"))
	    	    colnum_sql[i] = "DATEFORMAT(fh."+c_colnum+",'YYYY-MM-DD')";
	    	else if (c_colnum.equals("c_splnam") || c_colnum.equals("c_remark") || c_colnum.equals("c_cursys"))
	    	    colnum_sql[i] = "fh."+c_colnum;
	    	else if (c_colnum.equals("c_stfnam"))
	    	    colnum_sql[i] = "stf."+c_colnum;
	    	else
	    	    colnum_sql[i] = "sd."+c_colnum;
	    
		        if(c_dsplbl.equals("Y"))
		        {
			        c_dsplbl="false";
		        }else{
			        c_dsplbl="true";
		        }
		
		        if(c_editflg.equals("Y"))
		        {
			        if(c_inputtyp.equals("S"))      	//sign下拉框
			        {
				        c_inputtyp="co";
			        }else if(c_inputtyp.equals("T"))    //text文本框
			        {
				        c_inputtyp="txt";	     
			        }else if(c_inputtyp.equals("D"))    //date日期选择框
			        {
				        c_inputtyp="calendar";	     
			        }else if(c_inputtyp.equals("C"))    //checkbox选择框
			        {
				        c_inputtyp="ch";	     
			        }else if(c_inputtyp.equals("R"))    //单选框
			        {
				        c_inputtyp="ra";	     
			        }else if(c_inputtyp.equals("I"))    //图片
			        {
				        c_inputtyp="img";	     
			        }else{
				        c_inputtyp="ed";	     
			        }		
		        }else{
			        c_inputtyp="ro";
		        }
		
		        if(c_datatyp.equals("C")){
			        c_datatyp="str";
		        }else if(c_datatyp.equals("N")){
			        c_datatyp="int";	     
		        }else{
		 	        c_datatyp="str";	
		        }	      

	        strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");        
       
	    }
	
	    hm=(HashMap)getOneListfactoryaskprice(tenantID,usr_id,stfnum,colnum_sql,vbdate,vedate,vsplnam,vsplnum,vgoonam,vgoonum,pageCount,pageIndex,colid,strorder);
	    count = Integer.parseInt((String)hm.get("allCount"));	
	
	    Vector vcd = null;
	    if (hm != null)
	        vcd = (Vector )hm.get("vct");

		strXML.append("<?xml version='1.0' encoding='UTF-8' ?> ");   
		strXML.append("<root> ");
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">采购询价登记表</item> ");
		strXML.append("</metadata>");
		strXML.append("<setting>");	
		strXML.append("<item name=\"splcontrolflag\">"+splcontrolflag+"</item>");	
		strXML.append("<item name=\"addflag\">"+addflag+"</item>");
		strXML.append("<item name=\"updflag\">"+updflag+"</item>");
		strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
		strXML.append("<item name=\"isUpdptNum\">"+isUpdptNum+"</item>");
		strXML.append("<item name=\"dptFlag\">"+dptFlag+"</item>");	
		strXML.append("<item name=\"cmpDate\">"+cmpDate+"</item>");		
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item> ");
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item> ");
		strXML.append("<item name=\"allCount\">"+count+"</item> ");
		strXML.append("</setting>");
		strXML.append("<metadata category=\"form\" /> ");
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		strXML.append(strXMLTMP);
		strXML.append("<settings>");
		strXML.append("<colwidth>px</colwidth> ");
		strXML.append("</settings>");
		strXML.append("</head>");	
		
		if (vcd != null){
	    for (int i=0;i<vcd.size();i++){
	        al_Tmp = (ArrayList )vcd.get(i);
	        if (al_Tmp != null){
                strXML.append("<row id=\""+Utils.replaceCharForXml(al_Tmp.get(0).toString().trim())+"\">");			
		        for (int j=1; j<al_Tmp.size(); j++){
                    String contnum="";
                    if (colnum_sql[j-1].equals("sd.c_price") || colnum_sql[j-1].equals("sd.c_moq") || colnum_sql[j-1].equals("sd.c_largeqprice"))
                        contnum = Utils.setScale(al_Tmp.get(j).toString(),2,"R");
                    else if (colnum_sql[j-1].indexOf("fh.c_usefullife") != -1 || colnum_sql[j-1].indexOf("fh.c_askdate") != -1){
                        contnum = (al_Tmp.get(j)==null?"":al_Tmp.get(j).toString().trim());
                        if (contnum.equals("1900-01-01"))
                            contnum = "";
                        contnum = Utils.specialCharForXml(contnum);
                    }
                    else
                        contnum = Utils.specialCharForXml((al_Tmp.get(j)==null?"":al_Tmp.get(j).toString().trim()));
                        
                    strXML.append("<cell>"+contnum+"</cell>");
		        }
                strXML.append("</row>");
	        }
	        count = count + 1; 
   	    } 
		}
		
		strXML.append("</rows>");
		strXML.append("</metadata>");
		strXML.append("</root> ");
    } catch(Exception ex) {
	    System.out.println("Factoryaskprice-->getRegform-->error-->strXML:"+strXML);	
		log.writeLog("ERROR","","","Factoryaskprice","getRegform",ex.getMessage());                   
		throw new EJBException(ex.getMessage());		

  	}


	return strXML;
}

	
private Map getOneListfactoryaskprice(String tenantID,String usr_id,String stfnum,String[] colnum_sql,String vbdate,String vedate,
	String vsplnam,String vsplnum,String vgoonam,String vgoonum,int pageCount,int pageIndex,String colid,String strorder){
	HashMap hm = new HashMap();		//放结果集的数组
	Vector vct = new Vector();    	//放每行记录的数组
	ArrayList al_Tmp = new ArrayList();
	int count = 0;
	String strSql = "";
	
    colid = (colid==null?"":colid.trim());
	strorder = (strorder==null?"":strorder.trim());	

	if (!colid.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?"))
	    colid = "";
	if (!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder))
	    strorder = "";

	tenantID = Utils.getTenantID(tenantID);
	DBConnectionManager manager = null;	
	Connection connUsr = null;
	PreparedStatement st=null;
	ResultSet rs=null;
	
	try {
		manager = DBConnectionManager.getInstance();
		connUsr = manager.getConnection("usr", tenantID);
		String stfnam = "";
	
		stfnam = (String)usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum).get("c_nam");

		String splcontrolflag = "N";		
	    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		    splcontrolflag = "Y";
	    }		

        String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");		    
        if (dptadminfalg == null) dptadminfalg = "";
        HashMap hmDptcod = new HashMap();
        ArrayList alDptcod = new ArrayList();
        String dptcod = "";
        if (dptadminfalg.equals("M")){
            hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
            alDptcod = (ArrayList )hmDptcod.get("Record");			
        }
	
	    Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID);
	    String isDsp="";
	    String isDspdpt="";
	    if (vectorModprm.size()>0){
	 	    isDsp = vectorModprm.get(5).toString();
		    if (isDsp == null) isDsp = "";
		    isDspdpt = vectorModprm.get(2).toString();
		    if (isDspdpt == null) isDspdpt= "";
		}
	    String strwhere = "";
	    String stfnumS = "''";
	    String stfnumST = "''";
	    if ("Y".equals(splcontrolflag) || isDsp.equals("T")){	
            strwhere = ""; 
	    }
	
	    else if ("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && alDptcod.size()==0 && !isDspdpt.equals("T"))){
	        strwhere = " fh.c_stfnum='"+stfnum+"'";
	    }				
	    else if ("M".equals(dptadminfalg) && alDptcod.size()>0 || "M".equals(dptadminfalg) && isDspdpt.equals("T")){
            for (int i=0;i<alDptcod.size();i++){
                stfnumS = stfnumS + "," + entUsrSes.getStfnum(((ArrayList )alDptcod.get(i)).get(0).toString().trim());
                int nI = stfnumS.indexOf(stfnum);
                if (!isDspdpt.equals("T") && nI == -1) 
    	        stfnumS = stfnumS + "," + "'"+stfnum+"'";
		    }	
            if (isDspdpt.equals("T")){
                Vector vectorDptcod = null;
                if (dptadminfalg.equals("M")){
                    vectorDptcod = (Vector)entUsrSes. getDptNumAndNamViaStfNum(tenantID,stfnum);
                    if (vectorDptcod != null && vectorDptcod.size() > 0)
                        dptcod = (String) vectorDptcod.get(0);
                    if (dptcod == null)
                        dptcod = "";
                }									

                    if ("M".equals(dptadminfalg) && !dptcod.equals("") && !entUsrSes.getStfnum(dptcod).equals(""))
            	        stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
            }		
            strwhere = " fh.c_stfnum in ("+stfnumS+")";					
	    }
	    
        if (colid==null || "".equals(colid))
            colid = " fh.c_askdate desc,fh.c_factoryasknum";
        if (strorder==null || "".equals(strorder))
            strorder = "desc";
        
        String colnum = "sd.c_factoryasknum";    		
        //colnum_sql存放的是进程(Factoryaskprice) getRegform 所拼写字符串的列名
        if ((colnum_sql != null || colnum_sql.length>0) && colnum_sql != null){
            for (int i=0; i<colnum_sql.length; i++){
               colnum = colnum + "," + colnum_sql[i];
            }
        }   	    

        //查询条件的值以参数方式传入
        ArrayList params = new ArrayList();
 	    strSql = "select "+colnum+" from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf "
 	    +"where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum "
 	    +"and fh.c_askdate between ? and ? ";
 	    params.add(vbdate);
 	    params.add(vedate);
 	    if (!"".equals(strwhere)){
   	        strSql = strSql + " and " + strwhere;
	    } 	    
 	    if (!"".equals(vsplnum)){
   	        strSql = strSql + " and fh.c_splnum = ? ";
   	        params.add(vsplnum);
 	    }
 	    else if (!"".equals(vsplnam)){
   	        strSql = strSql + " and fh.c_splnam like ? ";
   	        params.add("%"+vsplnam+"%");
 	    }
 	    if (!"".equals(vgoonum)){
   	        strSql = strSql + " and sd.c_goonum = ? ";
   	        params.add(vgoonum);
 	    }
 	    else if (!"".equals(vgoonam)){
   	        strSql = strSql + " and sd.c_gooname like ? ";
   	        params.add("%"+vgoonam+"%");
 	    }
          if (colid.equals("c_remark")){
              colid = " fh.c_remark ";
          }
      // 排序	  
   	        strSql = strSql + " order by " + colid + " " + strorder;	  

        st = connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        for (int i=0; i<params.size(); i++){
            st.setString(i+1, (String)params.get(i));
        }
		rs = st.executeQuery();
		
		//分页条数为0或者页索引小于等于1 或者小于等于0，不移到指定行		
	    if (pageIndex > 1 && pageCount> 0)      	
		    rs.absolute(pageCount * (pageIndex - 1));		
		
		while (rs.next()) {
		    String strTmp = "";
		    if (count < pageCount){
			    al_Tmp = new ArrayList();
			    for(int i=0;i<colnum_sql.length+1;i++){
				     strTmp=(rs.getString(i+1)==null?"":rs.getString(i+1).trim());
				     al_Tmp.add(strTmp);
			    }
			    vct.add(al_Tmp);
			    count++;
		    }else{
		    	break;
		    }
    
		}
		//总记录数
		rs.last();
		count = rs.getRow();
	    rs.close();
	    st.close();
	    	
	} catch (Exception e) {
	    System.out.println("Factoryaskprice-->getOneListfactoryaskprice-->error-->strSql:"+strSql);
		e.printStackTrace();
	} finally {
		try{
			if (connUsr != null) manager.freeConnection("usr", connUsr);
			}catch(Exception e){throw new EJBException(e.getMessage());}
	}        
	
	hm.put("vct",vct);
	hm.put("allCount",String.valueOf(count));
	return hm;
}



}
