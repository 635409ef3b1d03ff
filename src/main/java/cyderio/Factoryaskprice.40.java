package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;
import enterbean.EntAsp;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Factoryaskprice {
	Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;
	
	ModSesBean modSes = null;
	
	private ArrayList getFromGoocodNew(String dbURL,String goonum,String[] colnum_sql,String splnum,String splnam){
		DBManipulation1 dbManipulation=null;
		String strSql="";
		
		ArrayList arraylist=new ArrayList();	
		HashMap hm=new HashMap();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String colnum="";
		try{
			
			dbURL=Utils.getTenantID(dbURL);
			//单价小数位数
			String precision=this.optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");		
			precision = Utils.nullToDefault(precision, "2");	
			int precision1=Integer.parseInt(precision);
			//明细数量小数位数
			String qtyision = this.optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision == null) qtyision = "2";
						
			int qtyision1 = Integer.parseInt(qtyision);
			//按照数据表的字段名取出字段名
			if(colnum_sql!=null && colnum_sql.length>0){
				for(int i=0;i<colnum_sql.length;i++){
					
					if(colnum_sql[i].equals("c_gooname") ){//商品名称
						colnum=colnum+"c_goonam"+",";
						
					}else if(colnum_sql[i].matches("c_unit")){//单位
						colnum=colnum+"c_othunt"+",";
						
					}else if(colnum_sql[i].matches("c_packsize")){//规格
						colnum=colnum+"c_ex5"+",";
						
					}else if(colnum_sql[i].matches("c_remark")){//备注
						colnum=colnum+"c_ex20"+",";
						
					}else if(colnum_sql[i].matches("c_price")){//单价
						colnum=colnum+"c_refpurpri"+",";
						
					}else if(colnum_sql[i].matches("c_packunit")){//包装单位
						colnum=colnum+"c_ex4"+",";
						
					}else if(colnum_sql[i].matches("c_long")){//长
						colnum=colnum+"c_ex7"+",";
						
					}else if(colnum_sql[i].matches("c_cubage")){//体积
						colnum=colnum+"c_pervol"+",";
						
					}else if(colnum_sql[i].matches("c_width")){//宽
						colnum=colnum+"c_ex8"+",";
						
					}else if(colnum_sql[i].matches("c_high")){//高
						colnum=colnum+"c_ex9"+",";
						
					}else if(colnum_sql[i].matches("c_perGW")){//毛重
						colnum=colnum+"c_perwgh"+",";
						
					}else if(colnum_sql[i].matches("c_perNW")){//净重
						colnum=colnum+"c_ex10"+",";
						
					}else if(colnum_sql[i].matches("c_modemqty")){//商品安全库存
						colnum=colnum+"'',";
						
					}else if(colnum_sql[i].matches("c_basunit")){//基本单位
						colnum=colnum+"c_basunt"+",";
						
					}else if(colnum_sql[i].matches("c_weightunit")){//重量单位
						colnum=colnum+"c_ex11"+",";
						
					}else if(colnum_sql[i].matches("c_vatrate")){//税率
						colnum=colnum+"c_ex12"+",";
						
					}else if(colnum_sql[i].matches("c_cursys")){//默认币别
						colnum=colnum+"c_salpri1cursys"+",";
						
					}else if(colnum_sql[i].matches("c_usefullife")){//有效期
						colnum=colnum+"'',";
						
					}else if(colnum_sql[i].matches("c_standard")){//标准
						colnum=colnum+"c_ex3"+",";
						
					}else if(colnum_sql[i].matches("c_splnum")){//供应商编号
						colnum=colnum+"'"+escapeSqlQuote(splnum)+"',";
						
					}else if(colnum_sql[i].matches("c_splnam")){//供应商名称
						colnum=colnum+"'"+escapeSqlQuote(splnam)+"',";
						
					}else{//其它直接取数据表的字段
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}     
			
			if(colnum!=""){
				colnum=colnum.substring(0, colnum.length()-1);				
				int count=0;	
				goonum = Utils.nullToDefault(goonum, "");
				goonum = escapeSqlQuote(goonum).replaceAll(",","','");
				dbManipulation=new DBManipulation1("usr");		
				strSql="select "+colnum+" from tba_goocod where c_goonum in ( '"+goonum+"')";
				al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length);
				Iterator it = al_Tmp.iterator();
				int num = 1;//行号
	            while(it.hasNext()){
	            	ArrayList al = new ArrayList();
	            	al_Tmp2 = (ArrayList)it.next();	         	            	               
	                String strTmp="";	                
	                al.add(num);    
	                for(int i=0;i<colnum_sql.length;i++){   	                	
	                    strTmp=al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();	                
	                    if(colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_largeqprice")){//单价
	                    	if( strTmp==null || strTmp.equals("") || strTmp.equals("OE-8")) strTmp="0.00";
	                    	strTmp = Utils.specialChar(strTmp);
	                    	BigDecimal bigcost=new BigDecimal(strTmp);
		    				bigcost=bigcost.setScale(precision1,5);
							al.add(bigcost);
	                    }else if(colnum_sql[i].trim().equals("c_packsize")|| colnum_sql[i].trim().equals("c_qty")
	                    		|| colnum_sql[i].trim().equals("c_modemqty") || colnum_sql[i].trim().equals("c_packzqty")
	                    		|| colnum_sql[i].trim().equals("c_cisampleprice")){
	                    	if(strTmp==null || strTmp.equals("")) strTmp="0.00";
	                    	strTmp = Utils.specialChar(strTmp);
	                    	BigDecimal bigqty = new BigDecimal(strTmp);
	                    	bigqty = bigqty.setScale(qtyision1,5);
	                    	al.add(bigqty);
	                    } else{                		
	                    	al.add(Utils.specialReal(strTmp));//去特殊字符;               		
	                    }
	                } 
	                arraylist.add(al);
	                num ++;
	            }            
	            
				return arraylist;
			}else{
				return null;
			}
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->getFromGoocodNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getFromGoocodNew", ex.getMessage());			
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
	}

	/**
	 * 采购询价单历史数据导入
	 */
	public String dataInput(String usr_id,String tenantID, String fileName,String fileName1,
			String stfnam) {
		String returnflag = "false";
		boolean flag = false;
		
		Workbook wb = null;
		
		String strSql="";
		
		DBManipulation1 dbManipulation=null;
		ArrayList al = new ArrayList();
		
		int askdate_num = 999;//询价日期
		int gooname_num = 999;//商品名称条码
		int splnam_num = 999;//供应商编号
		int stfnam_num = 999;//采购员
		int price_num = 999;//单价
		int cursys_num = 999;//币别
		int usefullife_num = 999;//有效日期
		int moq_num = 999;//最小起订量
		int largeqprice_num = 999;//1000量价格
	  	int specialrequ_num = 999;//特殊要求
		int remark_num = 999;//备注
		int goonum_num = 999;//商品编号
		int splgoonum_num = 999;//供应商代码
		int goodes_num = 999;//描述
		int unit_num = 999;//单位
		int estandard_num = 999;//英文基准
		int standard_num = 999;//中文基准
		int gooengname_num = 999;//英文名称外文描述
		int egoodes_num = 999;//英文描述
		try{
			dbManipulation=new DBManipulation1("usr");
			
			//取配置信息
		    ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtesplas","c_qryord","", " and isnull(c_dsplbl,'')='Y' ","");
		    for(int i=0;i<arraylist.size();i++)
		    {
		    	String c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());
		    	if(c_colnum.equals("c_askdate"))//询价日期
		    	{
		    		askdate_num = i;
		    	}
		    	else if(c_colnum.equals("c_gooname"))//商品名称条码
		    	{
		    		gooname_num = i;
		    	}
		    	else if(c_colnum.equals("c_splnam"))//供应商编号
		    	{
		    		splnam_num = i;
		    	}
		    	else if(c_colnum.equals("c_stfnam"))//采购员
		    	{
		    		stfnam_num = i;
		    	}
		    	else if(c_colnum.equals("c_price"))//单价
		    	{
		    		price_num = i;
		    	}
		    	else if(c_colnum.equals("c_cursys"))//币别
		    	{
		    		cursys_num = i;
		    	}
		    	else if(c_colnum.equals("c_usefullife"))//有效日期
		    	{
		    		usefullife_num = i;
		    	}
		    	else if(c_colnum.equals("c_moq"))//最小起订量
		    	{
		    		moq_num = i;
		    	}
		    	else if(c_colnum.equals("c_largeqprice"))//1000量价格
		    	{
		    		largeqprice_num = i;
		    	}
		    	else if(c_colnum.equals("c_specialrequ"))//特殊要求
		    	{
		    		specialrequ_num = i;
		    	}
		    	else if(c_colnum.equals("c_remark"))//备注
		    	{
		    		remark_num = i;
		    	}
		    	else if(c_colnum.equals("c_goonum"))//商品编号
		    	{
		    		goonum_num = i;
		    	}
		    	else if(c_colnum.equals("c_splgoonum"))//供应商代码
		    	{
		    		splgoonum_num = i;
		    	}
		    	else if(c_colnum.equals("c_goodes"))//描述
		    	{
		    		goodes_num = i;
		    	}
		    	else if(c_colnum.equals("c_unit"))//单位
		    	{
		    		unit_num = i;
		    	}
		    	else if(c_colnum.equals("c_estandard"))//英文基准
		    	{
		    		estandard_num = i;
		    	}
		    	else if(c_colnum.equals("c_standard"))//中文基准
		    	{
		    		standard_num = i;
		    	}
		    	else if(c_colnum.equals("c_gooengname"))//英文名称外文描述
		    	{
		    		gooengname_num = i;
		    	}
		    	else if(c_colnum.equals("c_egoodes"))//英文描述
		    	{
		    		egoodes_num = i;
		    	}
		    }
		    
//		  取企业路径
	  		String  entsoftpath=EntAsp.getEntsoftPath(tenantID);
	  		if (entsoftpath ==null){
	  			entsoftpath = "";
	  		} else{
	  			entsoftpath = entsoftpath.trim();
	  		}
	  		
//		  取文件路径+名称
			wb = WorkbookFactory.create(new File(entsoftpath + "Entsoft/enterdoc.war/" + fileName1));
			Sheet sh = wb.getSheetAt(0);  
			//读取开始行
			String optValue = this.optSesEJB.getOptUsrSet(tenantID,usr_id,"QUOTEXLSIMPORTSTARTROWS");
			optValue = Utils.nullToDefault(optValue, "3");
			if(optValue.equals("")) optValue = "3";
			int index = Integer.parseInt(optValue);
			
			int rowCount = sh.getPhysicalNumberOfRows();
			int k = 0;//k为已导入的行数
			for (int i = index-1; i < rowCount; i++)
			{
//				返回给定行
				Row row = sh.getRow(i);
				if(row != null)
				{
					k = k+1;
					String c_boctyp="Factoryask";
					Vector vc = BillNum.getBillNumSe(c_boctyp);
				    String factoryasknum = (String)vc.get(1);
					String askdate = this.getStringValue(row, askdate_num);//询价日期
					if("".equals(askdate)){
						askdate = "1900-01-01";
					}
					String splnum = this.getStringValue(row, splnam_num);//供应商编号
					String splnam="";
					if(!"".equals(splnum)){
						strSql = "select c_splnam from tba_splcod where c_splnum='"+escapeSqlQuote(splnum)+"'";
						al = dbManipulation.execSQL(strSql,1);
						if(al.size()>0){
							splnam = ((ArrayList)al.get(0)).get(0)==null?"":((ArrayList)al.get(0)).get(0).toString().trim();
						}
					}
					
					String stfnum = this.getStringValue(row, stfnam_num);//采购员
					if("".equals(stfnum)){
						returnflag = "第" + k + "行数据中采购员代码不能为空";
						return returnflag;
					}
					String gooname = this.getStringValue(row, gooname_num);//商品名称条码
					String goonum = this.getStringValue(row, goonum_num);//商品编号
					String splgoonum = this.getStringValue(row, splgoonum_num);//供应商代码
					String goodes = this.getStringValue(row, goodes_num);//描述
					String price = this.getStringValue(row, price_num);//单价
					if ("".equals(price) || "0".equals(price)||"0.0".equals(price)){
						price = "0.00";
					}
					price = toSqlNumber(price);
					String cursys = this.getStringValue(row, cursys_num);//币别
					String unit = this.getStringValue(row, unit_num);//单位
					String usefullife = this.getStringValue(row, usefullife_num);//有效日期
					if(("".equals(usefullife))){
						usefullife = "1900-01-01";
					}
					String moq = this.getStringValue(row, moq_num);//最小起订量
					if ("".equals(moq) || "0.0".equals(moq)||"0.00".equals(moq)){
						moq = "0";
					}
					moq = toSqlNumber(moq);
					String largeqprice = this.getStringValue(row, largeqprice_num);//1000量价格
					if ("".equals(largeqprice) || "0".equals(largeqprice)||"0.0".equals(largeqprice)){
						largeqprice = "0.00";
					}
					largeqprice = toSqlNumber(largeqprice);
					String specialrequ = this.getStringValue(row, specialrequ_num);//特殊要求
					String remark = this.getStringValue(row, remark_num);//备注
					String estandard = this.getStringValue(row, estandard_num);//英文基准
					String standard = this.getStringValue(row, standard_num);//中文基准
					String gooengname = this.getStringValue(row, gooengname_num);//英文名称外文描述
					String egoodes = this.getStringValue(row, egoodes_num);//英文描述
					//单头
					strSql = "insert into tbt_factoryaskpriceh(c_factoryasknum,c_askdate,c_splnum,c_splnam,c_opername,c_stfnum,c_cursys,c_usefullife,c_remark,c_status,c_createdate) "+
						" values('" + factoryasknum + "','" + escapeSqlQuote(askdate) + "','" + escapeSqlQuote(splnum)  +"','" + escapeSqlQuote(splnam) + "','" + escapeSqlQuote(stfnam) +
						"','" + escapeSqlQuote(stfnum) + "','" + escapeSqlQuote(cursys) + "','" + escapeSqlQuote(usefullife) + "','" + escapeSqlQuote(remark) + "','1','" + escapeSqlQuote(askdate) + "')";
					flag = dbManipulation.execUpdate(strSql);
					if (flag){
						returnflag="true";
					}else{
						returnflag="false";
					}

					//单身
					strSql = "select 1 from tba_goocod where c_goonum='"+escapeSqlQuote(goonum)+"'";
					ArrayList arraylists = dbManipulation.execSQL(strSql,1);
					if(arraylists != null && arraylists.size()>0){
						gooname = this.getdefault( "c_goonam", goonum,gooname,gooname_num);
						standard = this.getdefault( "c_ex3", goonum,standard,standard_num);
						unit = this.getdefault( "c_othunt", goonum,unit,unit_num);
						estandard = this.getdefault( "c_estandard", goonum,estandard,estandard_num);
						gooengname = this.getdefault( "c_ex2", goonum,gooengname,gooengname_num);
						goodes = this.getdefault( "c_goodes", goonum,goodes,goodes_num);
						egoodes = this.getdefault( "c_egoodes", goonum,egoodes,egoodes_num);
						
						strSql = "insert into tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_gooname,c_goonum,c_splgoonum,c_goodes,c_price,c_unit,"+
								"c_moq,c_largeqprice,c_specialrequ,c_estandard,c_standard,c_gooengname,c_egoodes) select '"+factoryasknum+"','1',"+
								"if '"+escapeSqlQuote(gooname)+"'='' then c_goonam else '"+escapeSqlQuote(gooname)+"' endif,'"+escapeSqlQuote(goonum)+"',if '"+escapeSqlQuote(splgoonum)+"'='' then c_splgoonum else '"+escapeSqlQuote(splgoonum)+"' endif,"+
								"if '"+escapeSqlQuote(goodes)+"'='' then c_goodes else '"+escapeSqlQuote(goodes)+"' endif,if "+price+"=0.00 then c_refpurpri else "+price+" endif,"+
								"if '"+escapeSqlQuote(unit)+"'='' then c_othunt else '"+escapeSqlQuote(unit)+"' endif,if "+moq+"=0 then c_moq else "+moq+" endif,if "+largeqprice+"=0.00 then c_largeqprice else "+largeqprice+" endif,"+
								"if '"+escapeSqlQuote(specialrequ)+"'='' then c_specialrequ else '"+escapeSqlQuote(specialrequ)+"' endif,if '"+escapeSqlQuote(estandard)+"'='' then c_estandard else '"+escapeSqlQuote(estandard)+"' endif,"+
								"if '"+escapeSqlQuote(standard)+"'='' then c_ex3 else '"+escapeSqlQuote(standard)+"' endif,if '"+escapeSqlQuote(gooengname)+"'='' then c_ex2 else '"+escapeSqlQuote(gooengname)+"' endif,"+
								"if '"+escapeSqlQuote(egoodes)+"'='' then c_egoodes else '"+escapeSqlQuote(egoodes)+"' endif from tba_goocod where c_goonum='"+escapeSqlQuote(goonum)+"'";
						flag = dbManipulation.execUpdate(strSql);
					}else{
						strSql = "insert into tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_gooname,c_goonum,c_splgoonum,c_goodes,c_price,c_unit,"+
						"c_moq,c_largeqprice,c_specialrequ,c_estandard,c_standard,c_gooengname,c_egoodes) "+
						" values('" + factoryasknum + "','1','" + escapeSqlQuote(gooname) + "','" + escapeSqlQuote(goonum) +"','" + escapeSqlQuote(splgoonum) + "','" + escapeSqlQuote(goodes) +
						"'," + price + ",'" + escapeSqlQuote(unit) + "'," + moq + "," + largeqprice + ",'" + escapeSqlQuote(specialrequ) + "','" + escapeSqlQuote(estandard) + 
						"','" + escapeSqlQuote(standard) +	"','" + escapeSqlQuote(gooengname) + "','" + escapeSqlQuote(egoodes) + "')";
						flag = dbManipulation.execUpdate(strSql);
					}
	
					if (flag){
						returnflag="true";
					}else{
						returnflag="false";
					}
					System.out.println("采购询价导入第"+k+"条数据成功");
					//如果有商品编号和供应商编号，同步供应商供应商品信息
					if(!"".equals(goonum)&&!"".equals(splnum)){
						this.updateSuppliersIF(factoryasknum, goonum, splnum);
					}
				}
			}
		}catch(Exception ex){
			returnflag="false";
			System.out.println("Factoryaskprice-->dataInput-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "dataInput", ex.getMessage());			
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return returnflag;
	}

	//SQL字符串常量中的单引号转义，null原样返回
	private static String escapeSqlQuote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	//数值文本转为SQL数值常量，非数值时抛出NumberFormatException
	private static String toSqlNumber(String value)
	{
		return new BigDecimal(value.trim()).toPlainString();
	}

    public static String DATEFORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static String getStringValue(Row row, int index)
    {
        DateFormat format = new SimpleDateFormat(DATEFORMAT);
        if(row != null)
        {
            Cell cell = row.getCell(index); 
            if(cell != null)
            {
                switch(cell.getCellType())
                {
                    case Cell.CELL_TYPE_NUMERIC:
                        double numberValue = cell.getNumericCellValue();
                        if(DateUtil.isCellDateFormatted(cell) && DateUtil.isValidExcelDate(numberValue))
                        {
                            return format.format(DateUtil.getJavaDate(numberValue));
                        }
                        if((int)numberValue == numberValue)
                        {
                            return String.valueOf((int)numberValue);
                        }
                        return String.valueOf(numberValue);

                    case Cell.CELL_TYPE_STRING:
                        return cell.getStringCellValue();

                    default:
                        try
                        {
                            return cell.getStringCellValue();
                        }
                        catch(Exception e)
                        {
                            //无法按文本读取时输出单元格类型（公式则附公式），按数值返回
                            String info = "ExcelUtil,getStringValue,cellType:" + cell.getCellType() + ",";
                            if(cell.getCellType() == Cell.CELL_TYPE_FORMULA)
                            {
                                info = info + cell.getCellFormula();
                            }
                            System.err.println(info);
                            return String.valueOf(cell.getNumericCellValue());
                        }
                }
            }
        }
        return "";
    }
	
}
