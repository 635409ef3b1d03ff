package calrerel;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;
import org.json.JSONObject;

/**
 * 
 * 报价询盘
 * 
 */
public class QuoteGesAskSesEJBBean
{
	static Logger log = new Logger();

	// 设置属性
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;


	//get JSON 数据
	public HashMap getJsonTotal(String tenantID, String modNum, String billNum,JSONObject jsonarr,String judge){

		String colnum = "";
		String datatyp = "";
		String value = "";

		HashMap hm = new HashMap();

		ArrayList arraylist = new ArrayList();

		ArrayList allLines = new ArrayList();
		ArrayList allValues = new ArrayList();
		String billNo = "";
		 String filename = "";
		 String purfilename = "";
		 int c_quotgesasknumIndex  = -1;
		// 初始化状态条件
		String strWhere = " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ";
		// modNum picks the header table whose open columns are listed. Any other modNum is
		// filtered only by the open flag.
		if ("Quotegask_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_quotegesaskh'";
			
		}
		else if ("Quotation_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_quotationh'";
		}
		else if ("T0105_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_salecontracth'";
		}
		else if ("T0115_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_manufactureh'";
		}else if ("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_shipmenth'";
		}

		try
		{
			tenantID = Utils.getTenantID(tenantID);
			
			// With null JSON the map still holds billNo, allLines, allValues and filename, all
			// empty.
			if(jsonarr != null)
			{
				arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_ord", "total", strWhere);
				
				for (int i = 0; i < arraylist.size(); i++)
				{
					
					colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
					datatyp =((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim();
					value="";
					allLines.add(colnum);				
					if(("Quotation_Set".equals(modNum)) && ("c_rmbamt".equals(colnum)||"c_exrate".equals(colnum)||"c_amt".equals(colnum))||
					   ("T0105_Set".equals(modNum)) && (colnum.equals("c_exrate")||colnum.equals("c_amt")||colnum.equals("c_rmbamt")||colnum.equals("c_ex10"))||
					   ("T0115_Set".equals(modNum)) && (colnum.equals("c_amt")||colnum.equals("c_exrate")||colnum.equals("c_rmbamt"))||
					   ("T0135_Set".equals(modNum))&&(colnum.equals("c_commision")||colnum.equals("c_applyamt")||colnum.equals("c_rmbamt"))||
					   ("Booksap_Set".equals(modNum))&&(colnum.equals("c_commision")||colnum.equals("c_applyamt")||colnum.equals("c_rmbamt")))
					{
						// Amount fields are read under the "h"-prefixed key, and an empty value
						// becomes "0".
						value = jsonarr.getString("h"+colnum);
						if ("".equals(value)||value== null)
						{
							value = "0";
						}
					}else if (("Quotation_Set".equals(modNum))&&(colnum.equals("c_quotdate")||colnum.equals("c_askdate")||colnum.equals("c_usefuldate"))||
							 ("T0105_Set".equals(modNum))    &&(colnum.equals("c_subdate")||colnum.equals("c_shipdate") )||
							 ("T0115_Set".equals(modNum))    &&(colnum.equals("c_leavedate")||colnum.equals("c_shipdate")||colnum.equals("c_orderdate"))||
							 ("T0135_Set".equals(modNum))    &&(colnum.equals("c_exportdate")||colnum.equals("c_inovicedate")||colnum.equals("c_appcustoms")
							     ||colnum.equals("c_gatheringterm")||colnum.equals("c_shipdate")||colnum.equals("c_bookingdate")||colnum.equals("c_shipmentdate")
								 ||colnum.equals("c_yloosedate")||colnum.equals("c_loosedate")||colnum.equals("c_yreachdate")||colnum.equals("c_endportdate")
								 ||colnum.equals("c_sendbilldate")||colnum.equals("c_endbilldate")) ||
								 ("Booksap_Set".equals(modNum))&&(colnum.equals("c_exportdate")||colnum.equals("c_inovicedate")||colnum.equals("c_appcustoms")
											 ||colnum.equals("c_gatheringterm")||colnum.equals("c_dingcdate")))
					{
						// Date fields use the bare column name as the key, and an empty value
						// becomes "1900-01-01".
						value = jsonarr.getString(colnum);
						if ("".equals(value)||value== null)
						{
							value = "1900-01-01";
						}
					}else if (("T0105_Set".equals(modNum))&&(colnum.equals("c_overrate")||colnum.equals("c_prepayrate")||colnum.equals("c_commisionrate")||colnum.equals("c_discrate"))||
							 (("T0115_Set".equals(modNum))&&(colnum.equals("c_overrate"))||
							  ("T0135_Set".equals(modNum))&&(colnum.equals("c_commisionrate"))||
							  ("Booksap_Set".equals(modNum))&&(colnum.equals("c_commisionrate"))))
					{
						
						value = jsonarr.getString("h"+colnum);
						if (value == null){value = "";}
						
						// Percent rates are stored as fractions, for example "12.5" becomes
						// "0.125". The value goes through a float, so precision is that of a
						// float. An empty value becomes "0.0".
						BigDecimal bigdecimal = new BigDecimal(value.equals("")?"0":value);
						float frate = bigdecimal.floatValue();
						frate=frate/100;
						value = String.valueOf(frate);
					}	else	if (("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))&&(colnum.equals("c_exchangerate")))
					{
						// Shipment exchange rate is filled from the hc_exrate key, not from its
						// own column name.
						value = jsonarr.getString("hc_exrate");
						if ("".equals(value)||value== null)
							{
							    value = "0";
							}
					}else	if (("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))&&(colnum.equals("c_lcamt")))
					{
						// Letter of credit amount is filled from the hc_amt key.
						value = jsonarr.getString("hc_amt");
						if ("".equals(value)||value== null)
							{
							    value = "0";
							}
					}else if (("T0105_Set".equals(modNum)) && (colnum.substring(0, 4).equals("c_ex")) && colnum.length()>=6
							&& (Integer.parseInt(colnum.substring(4, 6)) >= 31 )) 
					{
						// Sales contract extension columns from c_ex31 upward, for example
						// "c_ex31" gives 31, are read under the "h" key prefix. An empty value
						// stays empty instead of getting a default.
						value = jsonarr.getString("h"+colnum);
						if ("".equals(value)||value== null)
						{
							value = "";
						}
						}else if ("N".equals(datatyp))
					{
						 value = jsonarr.getString(colnum);
						 // 数值字段未传值时赋默认值0
						 if ("".equals(value)||value== null)
						 {
						    value = "0";
						 }
					}else{
						 // Columns with no rule above are passed through as read, with no default.
						 value = jsonarr.getString(colnum);
					 }

					//找出单号是哪一个
					if (colnum.equals(billNum))
					{
						// billNo comes from whichever column matches billNum. It is set during the
						// column loop, before the mark image paths below use it.
						billNo = value;
					}
					// 记录“询盘编号”所在位置
					else if ("c_quotgesasknum".equals(colnum))
					{
						// Record this column's position so its value can be read back from
						// allValues later; the index matches because the loop adds exactly one
						// value per column.
						c_quotgesasknumIndex = i;
					}
									
					// Exactly one value per column keeps allLines and allValues aligned by index;
					// any later additions must add a name and a value in pairs.
					allValues.add(value);

				}

				//取附件
				if ("Quotegask_Set".equals(modNum) 
					|| "Quotation_Set".equals(modNum)
					|| "T0105_Set".equals(modNum) 
					|| "T0115_Set".equals(modNum) 
					|| "T0135_Set".equals(modNum)
					|| "Booksap_Set".equals(modNum) 
					|| "Machord_set".equals(modNum))
				{
					filename = jsonarr.getString("c_filename");
					
				}
				if ("T0105_Set".equals(modNum)  )
				{
					purfilename = jsonarr.getString("c_purfilename");
					
				}
				//制造合同 追加单据日期
				if (("T0115_Set".equals(modNum)))
				{
					// Appended after the column loop so the positions of the queried columns,
					// including c_quotgesasknumIndex, stay unchanged.
					allLines.add("c_billdate");
					allValues.add(jsonarr.getString("c_billdate"));
				}
				
				//销售合同、制造合同、提单 主唛头、侧唛头图片生成
				if ("T0105_Set".equals(modNum) || "T0115_Set".equals(modNum) || "T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))
				{
					
					String path = "";
					if("T0105_Set".equals(modNum))
					{
						path = "/Salecontract/";
					}
					else if ("T0115_Set".equals(modNum))
					{
						path = "/Manufacture/";
					}		
					else if ("T0135_Set".equals(modNum))
					{
						path = "/Shipmenth/";
					}
					// JSON keys in valist pair by position with the column names in sulist, so
					// both arrays must keep the same order and length.
					String[] valist ={"c_source","c_preview","c_cImksource","c_cImkpreview"};
					String[] sulist = {"c_picturemark","c_picturemarkpath","c_picturesidemark","c_picturesidemarkpath"};
					for(int i = 0;i<valist.length;i++)
					{
						allLines.add(sulist[i]);
						value = jsonarr.getString(valist[i]);
						if("c_preview".equals(valist[i]))
						{
							String picturemarkpath = "";
							// The system file path option is read with an empty tenant, so it is
							// shared across tenants.
							String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
							boolean b = false;
							if(!"".equals(value))
							{
								if (!"T0115_Set".equals(modNum) && !"T0135_Set".equals(modNum) && !"Booksap_Set".equals(modNum))
								{
									// The mark directory is built from billNo, so it is checked to
									// stay under the module's base path before an image is written
									// there.
									if (isWithin(syspath + path, new File(syspath + path + billNo + "/mark")))
									{
										b = Utils.GenerateImage(value, syspath + path + billNo + "/mark", "mark.jpg"); 
									}
									if(b)
									{
										picturemarkpath = "mark.jpg";
									}
								}
								else
								{
									// The mark image is copied from the contract's mark folder.
									// STOCKDATASOURCE "M" takes it from Manufacture; anything
									// else, or null which defaults to "S", takes it from
									// Salecontract.
									String contractnum = jsonarr.getString("c_contractnum")==null?"":jsonarr.getString("c_contractnum");
									String stockdatasource = "S";
									stockdatasource = optSesEJB.getOptVal(tenantID, "STOCKDATASOURCE");
									stockdatasource = Utils.nullToDefault(stockdatasource, "S");
									String outBase = syspath + "/Salecontract/";
									if("M".equals(stockdatasource))
									{
										outBase = syspath + "/Manufacture/";
									}
									File outMark = new File(outBase + contractnum + "/mark/"+ value);
									if(isWithin(outBase, outMark) && outMark.exists() && !outMark.isDirectory())
									{
										File mark = new File(syspath + path + billNo + "/mark/"+ value);
										// An existing mark file is never overwritten, and the path
										// is set only when the copy succeeds.
										if(isWithin(syspath + path, mark) && !mark.exists())
										{
											b = CopyImage(outMark, mark);
											if(b)
											{
												picturemarkpath = "mark.jpg";
											}
										}
									}
								}
								
							}
							
							if("".equals("doAdd"))
							{
								allValues.add(picturemarkpath);
							}
							else{
							allValues.add(value);
							}
						}
						else if("c_cImkpreview".equals(valist[i]))
						{
							String picturesidemarkpath = "";
							String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
							boolean b = false;
							
							if(!"".equals(value))
							{
								if (!"T0115_Set".equals(modNum) && !"T0135_Set".equals(modNum))
								{
									if (isWithin(syspath + path, new File(syspath + path + billNo + "/mark")))
									{
										b = Utils.GenerateImage(value, syspath + path + billNo + "/mark", "mark_C.jpg");
									}
									if(b)
									{
										picturesidemarkpath = "mark_C.jpg";
									}
								}
								else
								{
									String contractnum = jsonarr.getString("c_contractnum")==null?"":jsonarr.getString("c_contractnum");
									String stockdatasource = "S";
									stockdatasource = optSesEJB.getOptVal(tenantID, "STOCKDATASOURCE");
									stockdatasource = Utils.nullToDefault(stockdatasource, "S");
									String outBase = syspath + "/Salecontract/";
									if("M".equals(stockdatasource))
									{
										outBase = syspath + "/Manufacture/";
									}
									File outMark = new File(outBase + contractnum + "/mark/"+ value);
									if(isWithin(outBase, outMark) && outMark.exists() && !outMark.isDirectory())
									{
										File mark = new File(syspath + path + billNo + "/mark/"+ value);
										if(isWithin(syspath + path, mark) && !mark.exists())
										{
											b = CopyImage(outMark, mark);
											if(b)
											{
												picturesidemarkpath = "mark_C.jpg";
											}
										}
									}
								}
							}
							
							
							if("".equals("doAdd"))
							{
								allValues.add(picturesidemarkpath);
							}
							else{
							allValues.add(value);
							}
						}
						else
						{
							allValues.add(value);
						}
					}
				}
				
			}
			
			
			hm.put("billNo", billNo);

			// allLines
			hm.put("allLines", allLines);

			// allValues
			hm.put("allValues", allValues);
			
			// filename 文件名
			hm.put("filename", filename);
			if ("T0105_Set".equals(modNum))
			{
				hm.put("purfilename", purfilename);
				
			} 
            // The inquiry number is exposed only when an attachment name is present and the
            // c_quotgesasknum column was found.
            if(filename != null && !"".equals(filename) && c_quotgesasknumIndex != -1)
            {
        	   hm.put("c_quotgesasknum", allValues.get(c_quotgesasknumIndex));
            }
			
		}
		catch (Exception ex)
		{
			// 取错误，写日志
			System.out.println("ERROR->QuoteGesAskSesEJBBean->getJsonTotal->"+ex.getMessage());
			log.writeLog("ERROR" , "",  "", "QuoteGesAskSesEJBBean", "getJsonTotal()", ex.getMessage());
			//抛出错误
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			// Any failure is rethrown as EJBException, so callers never receive a partly filled
			// map.
			throw new EJBException(error);
		}

		return hm;

	}
	
	
	// 判断文件是否位于指定目录之下
	private boolean isWithin(String baseDir, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links before comparing. The trailing
			// separator stops "/base2/x" from matching base "/base", and the base directory itself
			// never counts as within. Any IOException counts as outside.
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 图片复制
	public boolean CopyImage(File sourceFile, File newFile){
		boolean rs = true;
		  FileInputStream fi = null;
		  BufferedInputStream in = null;
		  FileOutputStream fo = null;
		  BufferedOutputStream out = null;
		  try {
		   // Missing parent directories of the target are created before writing.
		   if(!newFile.getParentFile().exists()){
		    newFile.getParentFile().mkdirs();
		   }
		   fi = new FileInputStream(sourceFile);
		   in = new BufferedInputStream(fi);
		   fo = new FileOutputStream(newFile);
		   out = new BufferedOutputStream(fo);
		   byte[] buf = new byte[1024 * 4];
		   int len = in.read(buf);
		   while(len != -1){
		    out.write(buf, 0, len);
		    len = in.read(buf);
		   }
		  } catch (IOException e) {
		   // A false result means an IOException occurred while creating or copying the file.
		   rs = false;
		   e.printStackTrace();
		  } finally{
		   try {
		    // 流可能未能打开
		    if (out != null) {
		     out.close();
		    }
		    if (fo != null) {
		     fo.close();
		    }
		    if (in != null) {
		     in.close();
		    }
		    if (fi != null) {
		     fi.close();
		    }
		   } catch (IOException e) {
		    e.printStackTrace();
		   }
		  }
		  return rs;
	}

}
