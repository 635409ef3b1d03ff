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

/**
* 工厂询价单(Factoryaskprice)
*/
public class Factoryaskprice {
	
    Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;

	/**
  * 分页查询报价预测单对应的工厂询价明细
  *
  * @param tenantID 所属工商
  * @param modNum 模块标识
  * @param coltab_sql 各查询字段所属的表（取值：tbt_quotegesaskh、tbt_factoryaskpriceh、tbt_factoryaskpriced、tbt_quotegesaskd 和 tbt_quoteforecasth）
  * @param colnum_sql 查询的字段
  * @param strwhere 其它辅助条件
  * @param colid 排序列
  * @param strorder 排序方式
  * @param pageCount 每页大小
  * @param pageIndex 当前页
  * @return 返回查询记录集合
  */
	private HashMap getGoonumsForQforecast(String tenantID,String modNum,
			                    String[] coltab_sql,String[] colnum_sql,
			                    String strwhere,String colid,String strorder,
			                    int pageCount, int pageIndex) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum="tqd.c_seqno,";
		int count = 0;
		ArrayList al = null;
		String strSql = "";
//定义数量精度和系统参数产品少计默认值变量
    String qtyision = null;
    int qtyision1 = 2;
    String productmargin = "0";

		try {
			dbManipulation = new DBManipulation1("usr");
    	tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum,"Qforecast_desk");
			strwhere = Utils.nullToDefault(strwhere,"");
			colid = Utils.nullToDefault(colid,"c_factoryasknum");
			strorder = Utils.nullToDefault(strorder,"desc");
//检查系统参数产品明细数量小数位
      qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
      if (qtyision == null) {
        qtyision = "2";
      }
      qtyision1 = Integer.parseInt(qtyision);
//检查系统参数产品少计默认值是否设置
      productmargin = optSesEJB.getOptVal(tenantID,"PRODUCTMARGIN");
      productmargin = Utils.nullToDefault(productmargin,"");

			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
          //根据字段所属的表拼相应的字段
					if (coltab_sql[i].equals("tbt_quotegesaskh")) {
            if (colnum_sql[i].equals("c_stfnum")){//当为制单人的时候。须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqh.c_stfnum) as stfnum,";
            }else{
              colnum = colnum + "tqh." + colnum_sql[i] + ",";
            }
            if(colid.equals(colnum_sql[i])){
              colid="tqh."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_factoryaskpriceh")) {
            if (colnum_sql[i].equals("c_stfnum")){//当为制单人的时候。须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tfh.c_stfnum) as stfnumf,";
            }
            else{
              colnum = colnum + "tfh." + colnum_sql[i] + ",";
            }
            if(colid.equals(colnum_sql[i])){
              colid="tfh."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_factoryaskpriced")) {
            colnum = colnum + "tfd." + colnum_sql[i] + ",";
            if(colid.equals(colnum_sql[i])){
              colid="tfd."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_quotegesaskd")) {
            colnum = colnum + "tqd." + colnum_sql[i] + ",";
            if(colid.equals(colnum_sql[i])){
              colid="tqd."+colnum_sql[i];
            }
					}
          //报价预测单的字段
          else if (coltab_sql[i].equals("tbt_quoteforecasth")) {
            if (colnum_sql[i].equals("c_accountper")){//须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf,tbt_quoteforecasth as tq" +
							" where stf.c_stfnum = tq.c_accountper and tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
							" and tq.c_oriseqno = tqd.c_seqno) as tq_c_accountper,";
            }
            else if(colnum_sql[i].equals("c_cursys")){
              colnum = colnum + "(if isnull((select max(tq.c_cursys) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno),'') = '' then tqh.c_cursys else (select max(tq.c_cursys) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_cursys,";
            }
            else if(colnum_sql[i].equals("c_exrate")){
              colnum = colnum + "(if isnull((select max(tq.c_exrate) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno),'') = '' then (select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = tqh.c_cursys) else (select max(tq.c_exrate) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_exrate,";
            }
            else{
              colnum = colnum + "(select max(tq." + colnum_sql[i] + ") from tbt_quoteforecasth as tq" +
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno) as tq_"+ colnum_sql[i] +",";
            }
            if(colid.equals(colnum_sql[i])||"c_priceb".equals(colid)){
							if("c_priceb".equals(colid)){
								colid = "tq_c_price";
							}
							else{
								colid = "tq_"+colnum_sql[i];
							}
						}
          }
				}
			}
      //去掉末尾的‘,’
      if (colnum.lastIndexOf(",") != -1) {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      //补充 拼新字段 : 报价预测单的c_listno
      colnum = colnum + ",(select max(tq.c_listno) from tbt_quoteforecasth as tq"
			+ " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "
			+ " and tq.c_oriseqno = tqd.c_seqno) as tq_c_listno ";

			strSql =
						"select " + colnum +
						" from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd," +
            "tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd " +
            "where tqd.c_quotgesasknum=tqh.c_quotgesasknum and " +
            "tfh.c_factoryasknum=tfd.c_factoryasknum and " +
            "tqd.c_quotgesasknum=tfd.c_quotgesasknum and " +
//加入明细照写标识过滤
            "tqd.c_seqno=tfd.c_gesaskseqno and " +
            "isnull(tqd.c_songood,'')<>'Y' " +
            " and tfd.c_status='1' " +
						strwhere + " order by " + colid + " " + strorder;

			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length + 2);

			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
        //根据页大小，页号，取出相应的记录
				if (count >= pageCount * (pageIndex - 1) &&
				    count < pageCount * pageIndex) {
					ArrayList al_Tmp3 = new ArrayList();
					al_Tmp3.add(al_Tmp2.get(0) == null ? "" :
					            al_Tmp2.get(0).toString().trim());
					for (int i = 1; i < colnum_sql.length + 1; i++) {
						strTmp = al_Tmp2.get(i) == null ? "" :
						         al_Tmp2.get(i).toString().trim();
//数量按系统参数精度返回
            if (colnum_sql[i - 1].trim().equals("c_qty")){
              if (strTmp == null||strTmp.equals("")){
                 strTmp = "0.00";
              }
//返回之前，先将数字格式化
              strTmp = Utils.specialChar(strTmp);
              BigDecimal bigqty = new BigDecimal(strTmp);
              bigqty = bigqty.setScale(qtyision1,5);
              al_Tmp3.add(bigqty);//循环打包
            }else if (colnum_sql[i - 1].trim().equals("c_costprfmarg")){//针对产品少计作特殊处理
              if (strTmp == null||strTmp.equals("")){
                strTmp = productmargin;
              }
              al_Tmp3.add(strTmp);
            }else{
//其它字段正常返回
						  al_Tmp3.add(strTmp);
            }
					}
          //补充返回-> 报价预测单的c_listno
          al_Tmp3.add(al_Tmp2.get(al_Tmp2.size()-1) == null ? "" :
						            al_Tmp2.get(al_Tmp2.size()-1).toString().trim());
					vct.add(al_Tmp3);
				}
				count++;
			}
		} catch (Exception ex) {
      System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:"+strSql);
      log.writeLog("ERROR","","","Factoryaskprice","getGoonumsForQforecast",ex.getMessage());
      throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception ff){}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
}
