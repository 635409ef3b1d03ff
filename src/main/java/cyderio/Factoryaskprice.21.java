package cyderio;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import foreignbean.Interfaceconfig;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class Factoryaskprice {
	Logger           log        = new Logger();
	OptSesEJBBean    optSesEJB  = null;
	UsrPrmSesEJBBean  usrPrmSesEJB  = null;
	DocumentSesBean   documentSes   = null;
	ModSesBean        modSes        = null;
	EntUsrSesBean     entUsrSes     = null;

	   //**************************************************************** 列出询价单列表 xml******
		public StringBuffer getListFactoryaskpriceForXML(String tenantID,String usr_id,String usrnam,String opernum,String mod_id,String bdate,String edate,String helpmark,String helpmarkd,String stat,int pageCount,int pageIndex,String colid,String strorder){
	    StringBuffer strXML = new StringBuffer("");
	    StringBuffer strXMLTMP = new StringBuffer("");
	    tenantID  =Utils.getTenantID(tenantID);
	    usr_id    =Utils.nullToSpace(usr_id);
	    mod_id    =Utils.nullToDefault(mod_id,"Tqtespla");
	    helpmark  =Utils.nullToSpace(helpmark);
	    helpmark  =Utils.pasteStr(helpmark);
	    helpmarkd =Utils.nullToSpace(helpmarkd);
	    helpmarkd =Utils.pasteStr(helpmarkd);
	    stat    = Utils.nullToSpace(stat);
	    colid     =Utils.nullToSpace(colid);
	    strorder  =Utils.nullToSpace(strorder);
	    usrnam =Utils.nullToSpace(usrnam);
	    opernum =Utils.nullToSpace(opernum);
	    opernum =opernum.replace("'", "''");//转义单引号，防止SQL注入
	    String[]  colnum_sql = null;
	    Map       hm         = new HashMap();

	    bdate  = Utils.nullToSpace(bdate);
	    String strwhere    	 ="%";
	    String strwhereCount ="";
	    if(bdate.equals("")) {
	      Date date    = new Date();
	      long end     = date.getTime();
	      Date dateEnd = new Date(end+90*24*60*60*1000l );
	      SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
	      edate=ffEnd.format(dateEnd);
	      Date dates   = new Date(end-365*24*60*60*1000l );
	      SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
	      bdate=ffs.format(dates);
	    }
	    try{
	    	new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
	    	String splcontrolflag="N";
	    	Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	   	    if(v.contains(usr_id)){
	   	    	splcontrolflag="Y";
	   	    }

	   	    String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	   	    dptadminfalg = Utils.nullToSpace(dptadminfalg);
	  	    HashMap    hmDptcod       = new HashMap();
	  		ArrayList  alDptcod       = new ArrayList();
	  	    String     dptcod ="";
	  		if(dptadminfalg.equals("M")){
	  	    hmDptcod = this.entUsrSes.getDptmanager(tenantID, usrnam);
	  	    alDptcod = (ArrayList)hmDptcod.get("Record");
	  		}
	  		String stfnumS  = "''";
	  		String stfnamS  = "''";
	  		String stfnumST = "''";

	  	    Vector vectorModprm=null;
	  	    vectorModprm = this.usrPrmSesEJB.getModprm(usr_id, "Tqtespla", tenantID);

	  	    String isDsp   ="";
	  	    String isDspdpt="";
	  	    String isAdd   ="";
	  	    String isDeldpt="";
	  	    String isDel   ="";
	  	    if(vectorModprm.size()>0&&vectorModprm!=null){
	  	     isDsp=vectorModprm.get(5).toString();
	  	     isDsp=Utils.nullToSpace(isDsp);
	 	     isDspdpt=vectorModprm.get(2).toString();
	  	     isDspdpt=Utils.nullToSpace(isDspdpt);
	  	     isAdd=vectorModprm.get(0).toString();
	  	     isAdd=Utils.nullToSpace(isAdd);
		  	 isDel=vectorModprm.get(6).toString();
		  	 isDel=Utils.nullToSpace(isDel);
	  	     isDeldpt=vectorModprm.get(3).toString();
		  	 isDeldpt=Utils.nullToSpace(isDeldpt);
	  	    }

	  	 Interfaceconfig  interfaceconfig=new Interfaceconfig();
	  	 String strdetail = interfaceconfig.GetInterfaceconfig("", "SPLASKPRC");
	  	 strdetail=Utils.nullToSpace(strdetail);

	  	 if ("M".equals(dptadminfalg)&&isDeldpt.equals("T")&&!isDel.equals("T")) {
		  	   	   	 for(int i=0;i<alDptcod.size();i++){
		  	   	   		  stfnumST = stfnumST+ ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
		  	   	   		  int nI = stfnumST.indexOf(opernum);
		  	              if(!isDspdpt.equals("T")&&nI==-1){
		  	                stfnumST=stfnumST+",'"+opernum+"'";
		  	              }
		  	   		 }
			    	   	   	 Vector vectorDptcod =null;
			    	   	   	 if(dptadminfalg.equals("M"))
			    	   	   	 vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
			    	   	   	 if(vectorDptcod!=null&&vectorDptcod.size()>0){
			    	   	   	 dptcod = (String) vectorDptcod.get(0);
			    	   	   	 }
			    			if(dptcod==null)dptcod="";
		                    if("M".equals(dptadminfalg)&&!dptcod.equals("")){
		            	    stfnumST= stfnumST+","+entUsrSes.getStfnum(dptcod);
		                    }

	  		  }
	  	    String flag = "N";
	  	    Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
		  	   if(vv.contains(usr_id))
		  		flag = "Y";
	       //判断是否可查看所有人的询价单
		  	if("Y".equals(splcontrolflag)||isDsp.equals("T")){
		  	   		    if("1".equals(stat)){
		  	   	    		 strwhere = " fh.c_status='1'";
		  	   	        }else if("0".equals(stat)){
		  	   		  		 strwhere = " fh.c_status='0'";
		  	   	    	}else if("2".equals(stat)){
		  	   		  		strwhere = " fh.c_status='2'";
		  	   	    	}else if("6".equals(stat)){
		  	   		  		strwhere = " fh.c_status='6'";
		  	   	    	}else if("3".equals(stat)){
		  	   		  		strwhere = " fh.c_status='3'";
		  	   	    	}else if("4".equals(stat)){
		  	   		  		strwhere = " fh.c_status='4'";
		  	   	    	}else if("5".equals(stat)){
		  	   		  		strwhere = " fh.c_status='5'";
		  	   	        }else{
							strwhere = " fh.c_status in ('1','2','3','4','5','6') ";
		  	   	    	}
		  	   		  strwhereCount = " 1=1 ";
	    	 }else{
		  	    if("T".equals(dptadminfalg)||("M".equals(dptadminfalg)&&alDptcod.size()==0&&!isDspdpt.equals("T"))){
		  	   	    if("1".equals(stat)){
	    		    	strwhere = " fh.c_status='1' and fh.c_stfnum='"+opernum+"'";
	    	        }else if("0".equals(stat)){
	    		     	strwhere = " fh.c_status='0' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("2".equals(stat)){
	    		     	strwhere = " fh.c_status='2' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("6".equals(stat)){
	    		     	strwhere = " fh.c_status='6' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("3".equals(stat)){
	    		     	strwhere = " fh.c_status='3' and fh.c_stfnum='"+opernum+"'";
	    		   }else if("4".equals(stat)){
	    		     	strwhere = " fh.c_status='4' and fh.c_stfnum='"+opernum+"'";
	    		   }else if("5".equals(stat)){
	    		     	strwhere = " fh.c_status='5' and fh.c_stfnum='"+opernum+"'";
	    		   }else{
	    		     	strwhere = " fh.c_stfnum='"+opernum+"' and fh.c_status in ('1','2','3','4','5','6')";
	    		   }
	    		  strwhereCount = " fh.c_stfnum='"+opernum+"' and fh.c_status in ('1','2','3','4','5','6') ";
	    	    }else if(("M".equals(dptadminfalg)&&alDptcod.size()>0)||("M".equals(dptadminfalg)&&isDspdpt.equals("T"))){
			    	   	   	 for(int i=0;i<alDptcod.size();i++){
			    	   	   		  stfnumS = stfnumS+ ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
			    	   	   		  int nI = stfnumS.indexOf(opernum);
			    	              if(!isDspdpt.equals("T")&&nI==-1){
			    	                stfnumS=stfnumS+",'"+opernum+"'";
			    	              }
			    	   		 }
			    	   		if(isDspdpt.equals("T")){
				    	   	   	 Vector vectorDptcod =null;
				    	   	   	 if(dptadminfalg.equals("M"))
				    	   	   	 vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
				    	   	   	 if(vectorDptcod!=null&&vectorDptcod.size()>0){
				    	   	   	 dptcod = (String) vectorDptcod.get(0);
				    	   	   	 }
				    			if(dptcod==null)dptcod="";
			                    if("M".equals(dptadminfalg)&&!dptcod.equals("")){
			            	    stfnumS= stfnumS+","+entUsrSes.getStfnum(dptcod);
			                    }

			    		}
		    		   	 if("1".equals(stat)){
		    		    	strwhere = " fh.c_status='1' and fh.c_stfnum in ("+stfnumS+")";
		    	         }else if("0".equals(stat)){
		    		     	strwhere = " fh.c_status='0' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("2".equals(stat)){
		    			    strwhere = " fh.c_status='2' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("6".equals(stat)){
		    			    strwhere = " fh.c_status='6' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("3".equals(stat)){
		    			    strwhere = " fh.c_status='3' and fh.c_stfnum in ("+stfnumS+")";
		    		    }else if("4".equals(stat)){
		    		    	strwhere = " fh.c_status='4' and fh.c_stfnum in ("+stfnumS+")";
		    		    }else if("5".equals(stat)){
		    		    	strwhere = " fh.c_status='5' and fh.c_stfnum in ("+stfnumS+")";
		    	        }else{
		    		     	strwhere = " fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('1','2','3','4','5','6')";
		    	    	}
		    	    	strwhereCount = " fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('1','2','3','4','5','6')";
	    	    	}
		  	    }

	       String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
	       optValue       = Utils.nullToDefault(optValue,"20");
	       String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
	       optValue2       = Utils.nullToDefault(optValue2,"5;10;20;50;100");
	      //判断默认的数据显示条数是否在字典中否则赋第一个值
	      StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
	      ArrayList al1 = new ArrayList();
	      while(stToken2.hasMoreTokens()){
	        al1.add(stToken2.nextToken()) ;
	      }
	      int Pflag = 0;
	      for(int k = 0;k<al1.size();k++) {
	        if (al1.get(k).toString().trim().equals(optValue)) {
	          Pflag = 1;
	          break;
	        }
	      }
	      if(Pflag==0){
	          stToken2 = new StringTokenizer(optValue2,";");
	          optValue = stToken2.nextToken();
	      }
		  String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
		  interClose       = Utils.nullToDefault(interClose,"N");

	  	    String sysflag = "N";
	  	    Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
		  	   if(vt.contains(usr_id))
		  		sysflag = "Y";
	       ArrayList arraylist=new ArrayList();
	       arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtespla_desk","c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
	       String c_colnum    ="";
	       String c_coldftnam ="";
	       String c_colcurnam ="";
	       String c_dsplbl    ="";
	       String c_inputtyp  ="";
	       String c_datatyp   ="";
	       String c_editflg   ="";
	       String c_length   ="";
	       String c_colenam   ="";
	       String language   ="";
		    language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
		    language       = Utils.nullToDefault(language,"zh-cn");
	       colnum_sql      = new String[arraylist.size()+1];
	      	for(int i=0;i<arraylist.size();i++){
	              c_colnum         = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	              c_coldftnam      = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
	              c_colcurnam      = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
	              c_colenam      = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
	              c_dsplbl         = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
	              c_inputtyp       = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
	              c_datatyp        = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
	              c_editflg        = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
	              c_length        = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
	              if(c_length.equals(""))c_length="120";
	              if(c_length.equals("0"))c_length="*";
	              colnum_sql[i]    = c_colnum;
	              if(c_dsplbl.equals("Y")){
	            	  c_dsplbl    = "false";
	              }else{
	            	  c_dsplbl    = "true";
	              }
	              if(language.equals("en-us")&&c_colenam!="")
	            	  c_colcurnam = c_colenam;
	              if(c_editflg.equals("Y") ){
	            	 if(c_inputtyp.equals("S")) {
	            		 c_inputtyp= "co";
	            	 }else if(c_inputtyp.equals("T")) {
	            		 c_inputtyp= "txt";
	            	 }else if(c_inputtyp.equals("D")) {
	            		 c_inputtyp= "calendar";
	            	 }else if(c_inputtyp.equals("C")) {
	            		 c_inputtyp= "ch";
		              }else if(c_inputtyp.equals("R")) {
		            	 c_inputtyp= "ra";
		              }else if(c_inputtyp.equals("I")) {//图标
		            	 c_inputtyp= "img";
				      }else{
	            		 c_inputtyp= "ed";
	            	 }
	              }else{
	            	  c_inputtyp= "ro";
	              }
	              if(c_datatyp.equals("C")) {
              		 c_datatyp= "str";
              	 }else if(c_datatyp.equals("N")) {
              		 c_datatyp= "int";
              	 }else{
              		 c_datatyp= "str";
              	 }
	              strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");

	      	}

	       colnum_sql[arraylist.size()] = "c_splnum,c_stfnum";

	       if(pageCount==0){
	         pageCount=Integer.parseInt(optValue);
	       }
	       hm=getListFactoryaskprice(tenantID,mod_id,colnum_sql,bdate,edate,strwhere,helpmark,helpmarkd,pageCount,pageIndex,colid,strorder);
	      int cnt=0;
	      cnt=Integer.parseInt((String)hm.get("allCount"));
	      HashMap hmPrint =null;
	      ArrayList alPrint=null;
	      int incount=0;
	      hmPrint =  documentSes.getDocumentTempletList("FACTORYASK','FACTORYASK2");
	      if(hmPrint!=null){
	    	  alPrint = (ArrayList)hmPrint.get("Record");
	      }
	      if(alPrint!=null){
	    	  incount=alPrint.size();
	      }
	      strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	      strXML.append("<root>");
	      strXML.append("<metadata category=\"page\">");
			if(language.equals("en-us")) {
				strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
			}else{
				strXML.append("<item name=\"title\">采购询价单</item>");
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isDsp\">"+isDsp+"</item>");
			strXML.append("<item name=\"isDspdpt\">"+isDspdpt+"</item>");
			strXML.append("<item name=\"isAdd\">"+isAdd+"</item>");
			strXML.append("<item name=\"isDel\">"+isDel+"</item>");
			strXML.append("<item name=\"isDeldpt\">"+isDeldpt+"</item>");
			strXML.append("<item name=\"splcontrolflag\">"+splcontrolflag+"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"strdetail\">"+strdetail+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"allCount\">"+cnt+"</item>");
			strXML.append("<item name=\"incount\">"+incount+"</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"flag\">"+flag+"</item>");
			strXML.append("</setting>");
		  strXML.append("<metadata category=\"form\">");
	      strXML.append("</metadata>");
	      strXML.append("<metadata category=\"grid\">");
	      strXML.append("<rows name=\"grid1\">");
	      strXML.append("<head>");
	      if(isDel.equals("T")||"Y".equals(splcontrolflag)||("M".equals(dptadminfalg)&&alDptcod.size()>0)||isAdd.equals("T")){
	    	  if(language.equals("en-us")) {
	    		  strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
	    	  }else{
	    		  strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
	    	  }

	      }
	      strXML.append(strXMLTMP);
	      if(language.equals("en-us")) {
		      strXML.append("<column id=\"openTqtesplaApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">Processing information</column>");
		      strXML.append("<column id=\"opendetail\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">edit</column>");
	      }else{
	    	  strXML.append("<column id=\"openTqtesplaApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">审批信息</column>");
		      strXML.append("<column id=\"opendetail\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">编辑</column>");
	      }


		    strXML.append("<settings><colwidth>px</colwidth></settings>");
		    strXML.append("</head>");

	      if(colnum_sql!=null){

	      Vector vcd = null;
	      if(hm!=null){
	        vcd = (Vector)hm.get("vct");
	      }

	      if(vcd!=null){
	       for(int i=0;i<vcd.size();i++){
	         ArrayList al = (ArrayList)vcd.get(i);
	         int num = al.size()-1;
	         if(al!=null){
	        	 String createdate="";
	        	 String createman="";
	        	 String isEdFlag="N";
	        	 String isSameDpt="";
       	   	   	  if("M".equals(dptadminfalg)&&isDeldpt.equals("T")&&!isDel.equals("T")){
		  	   		      int nI=stfnumST.indexOf(al.get(num).toString().trim());
		  	   		      if(nI!=-1){
		  	   		    	isSameDpt="Y";
		  	   		      }

	       	   	     }
	        	 if(incount==1){
		       	   		 HashMap    hms           = null;
		       	   	   	 ArrayList  als           = null;
		       	   	   	 hms      = this.documentSes.getDocumentsList(al.get(0).toString().trim(),"F");
		       	   	   	 if(hms!=null){
		       	   	   	 als = (ArrayList)hms.get("Record");
		       	   	   	 }
		       	   	   	 if (!als.isEmpty()) {
		       	   	   		 	if(((ArrayList)als.get(0)).get(3)==null)createdate = "";else{ createdate = ((ArrayList)als.get(0)).get(3).toString().trim();
		       	   	   		    createdate=createdate.substring(0, 10);}
		       	   	   			if(((ArrayList)als.get(0)).get(4)==null)createman = "";else createman = ((ArrayList)als.get(0)).get(4).toString().trim();
		       	   	   		 	isEdFlag="Y";
		       	   	         }
	        	 }

	           strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim()+";"+al.get(num).toString().trim()+";"+isSameDpt+";"+isEdFlag+";"+createman+";"+createdate)+"\">");
	           if(isDel.equals("T")||"Y".equals(splcontrolflag)||("M".equals(dptadminfalg)&&alDptcod.size()>0)||isAdd.equals("T")){
	           strXML.append("<cell>0</cell>");
	           }
	           for(int j=1;j<num;j++){
	        		 if(colnum_sql[j-1].equals("c_factoryasknum")){
	        			String mansunum = al.get(j)==null?"":al.get(j).toString().trim();
	        			strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" onClick='opendetail(\""+al.get(0).toString().trim()+"\")'>"+mansunum+"</a>")+"</cell>");
	        		 }else if(colnum_sql[j-1].equals("c_status")){
		        		 String status    = al.get(j)==null?"":al.get(j).toString().trim();
		        		 if(language.equals("en-us")) {
			        		 if("1".equals(status)){
				        		   status = "Entering";
				        	   }else if("0".equals(status)){
				        		   status = "Abolish";
				        	   }else if("2".equals(status)){
				        		   status = "Inquiry";
				        	   }else if("3".equals(status)){
				        		   status = "Application";
			            	   }else if("4".equals(status)){
		            		       status = "Reject";
		            	       }else if("5".equals(status)){
	            		           status = "Approval";
	            		       }else if("6".equals(status)){
		            		       status = "Inquiry Confirmed";
		            		   }
		        		 }else{
			        		 if("1".equals(status)){
				        		   status = "录入";
				        	   }else if("0".equals(status)){
				        		   status = "作废";
				        	   }else if("2".equals(status)){
				        		   status = "询价中";
				        	   }else if("3".equals(status)){
				        		   status = "申请";
			            	   }else if("4".equals(status)){
		            		       status = "审批退回";
		            	       }else if("5".equals(status)){
	            		           status = "审批通过";
	            		       }else if("6".equals(status)){
		            		       status = "工厂已报价";
		            		   }
		        		 }
		        		 strXML.append("<cell>"+Utils.specialCharForXml(status)+"</cell>");
	        		 }else if(colnum_sql[j-1].equals("c_askdate")||colnum_sql[j-1].equals("c_splokdate")){
	        			 String date = Utils.emptyStrReturn10LengthTimestamp(al.get(j)==null?"":al.get(j).toString().trim());
	        			 if(date.equals("1900-01-01")) date="";
	        			 strXML.append("<cell>"+date+"</cell>");
	        		 }else{
	        			 strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
	        		 }
	           }
	           if(language.equals("en-us")) {
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^Processing information^^^openTqtesplaApproveSchedule(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^edit^^^opendetail(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	           }else{
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^审批信息^^^openTqtesplaApproveSchedule(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^编辑^^^opendetail(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	           }

	           strXML.append("</row>");
	         }
	        }
	       }
	       }
	       strXML.append("</rows>");
	       strXML.append("</metadata>");
	       strXML.append("</root>");
	       return strXML;
	    }catch(Exception e){
	        System.out.println("ERROR-->Factoryaskprice-->getListFactoryaskpriceForXML:"+strXML);
	      this.log.writeLog("ERROR","","","Factoryaskprice","getListFactoryaskpriceForXML",e.getMessage());
	    }
	              return strXML;
	}

}
