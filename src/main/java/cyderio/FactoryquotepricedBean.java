package cyderio;

import java.io.Serializable;
import java.util.Vector;

/** 
* <p> title:工厂报价信息 </p> 
* <p> 
* Description: 工厂报价信息，提供添加、修改、删除、查询功能
* </p> 
*/

public class FactoryquotepricedBean implements Serializable
{
	/**
	 * Each vector is one column, and row i is the i-th element of every vector. All 25 vectors
	 * must keep the same length. A new column therefore has to be added in setVector,
	 * removeVector, resetVector and getVector, at the same position in each.
	 */
	Vector  vquotecod       = new Vector();    //报价单号
	Vector  vseqno          = new Vector();    //序号(商品、现场、销售)
	Vector  vorseqno        = new Vector();    //原单转入(序号)
	Vector  vsgoonum        = new Vector();    //商品编号
	Vector  vsgooname       = new Vector();    //商品名称
	Vector  vsgooengname    = new Vector();    //英文名称
	Vector  vstandard       = new Vector();    //仕样别名
	Vector  vgoograde       = new Vector();    //货物等级(待市场确认是否有商品等级)
	Vector  vunit           = new Vector();    //客户订货数量的单位(箱)
	Vector  vpcsperbox      = new Vector();    //每箱多少个
	Vector  vboxperchest    = new Vector();    //每柜多少箱
	Vector  vchestpert      = new Vector();    //多少吨
	Vector  vtperark        = new Vector();    //方
	Vector  vpricetype      = new Vector();    //主内币
	Vector  vtax            = new Vector();    //税别    
	Vector  vconsignment    = new Vector();    //外局
	Vector  vremark         = new Vector();    //备注
	
	Vector  vex1            = new Vector();    //厂商简码
	Vector  vex2            = new Vector();    //厂商名称
	Vector  vex3            = new Vector();    //商品IO  1内销商品2外销商品
	Vector  vex4            = new Vector();    //状态
	Vector  vex5            = new Vector();            
	Vector  vsprice         = new Vector();    //样品价
	Vector  vprice          = new Vector();    //规模价
	Vector  vqty            = new Vector();    //报价数量                                                                    

	/**
	 * <p> 设置报价信息 </p>
	 * @param   quotecod    - 报价单号
	 * @param   seqno       - 明细序号
	 * @param   orseqno     - 需求单项次    
	 * @param   sgoonum     - 商品编号
	 * @param   sgooname    - 商品名称
	 * @param   sgooengname - 商品英文名称
	 * @param   standard    - 仕样别名
	 * @param   goograde    - 货物等级
	 * @param   unit        - 单位
	 * @param   pcsperbox   - 每箱货物数量
	 * @param   boxperchest - 折算箱数
	 * @param   chestpert   - 吨数
	 * @param   tperark     - 方量
	 * @param   pricetype   - 岸价类型
	 * @param   tax         - 关税
	 * @param   consignment - 消费税
	 * @param   remark      - 客户订货备注
	 * @param   ex1         - 厂商简码
	 * @param   ex2         - 厂商名称
	 * @param   ex3         - 商品in/out
	 * @param   ex4			- 商品状态         
	 * @param   ex5          
	 * @param   sprice      - 样品价
	 * @param   price       - 规模价
	 * @param   qty         - 数量
	 */
	public void setVector( String quotecod , String seqno      , String orseqno,   String sgoonum , String sgooname,
	                       String sgooengname , String standard    ,String goograde,    String unit     , String pcsperbox,
	                       String boxperchest , String chestpert   ,String tperark,     String pricetype, String tax,             
	                       String consignment , String remark      ,String ex1 ,        String ex2 ,      String ex3    ,  
	                       String ex4 , String ex5 , String sprice  ,   String price ,     String qty )
	
	{ 
		// Appends one row at the end of every column. Null arguments are stored as given.
		vquotecod.add( quotecod );
		vseqno.add( seqno );
		vorseqno.add( orseqno );
		vsgoonum.add( sgoonum );
		vsgooname.add( sgooname );
		vsgooengname.add( sgooengname );
		vstandard.add( standard );
		vgoograde.add( goograde );
		vunit.add( unit );
		vpcsperbox.add( pcsperbox );
		vboxperchest.add( boxperchest );
		vchestpert.add( chestpert );
		vtperark.add( tperark );
		vpricetype.add( pricetype );
		vtax.add( tax );
		vconsignment.add( consignment );
		vremark.add( remark );
		vex1.add( ex1 );
		vex2.add( ex2 );
		vex3.add( ex3 );
		vex4.add( ex4 );
		vex5.add( ex5 );
		vsprice.add( sprice );  
		vprice.add( price ); 
		vqty.add( qty ); 
	} 

	/**
	 * <p>删除报价信息</p>
	 * @param id       - 要删除的报价信息序号
	 */
	public void removeVector( int id )
	{
		// When all columns have the same length, an out-of-range id makes this first call throw
		// ArrayIndexOutOfBoundsException before any column changes. After a removal, later rows
		// move up one index.
		vquotecod.removeElementAt( id );
		vseqno.removeElementAt( id );
		vorseqno.removeElementAt( id );
		vsgoonum.removeElementAt( id );
		vsgooname.removeElementAt( id );
		vsgooengname.removeElementAt( id );
		vstandard.removeElementAt( id );
		vgoograde.removeElementAt( id );
		vunit.removeElementAt( id );
		vpcsperbox.removeElementAt( id );
		vboxperchest.removeElementAt( id );
		vchestpert.removeElementAt( id );
		vtperark.removeElementAt( id );
		vpricetype.removeElementAt( id );
		vtax.removeElementAt( id );
		vconsignment.removeElementAt( id );
		vremark.removeElementAt( id );
		vex1.removeElementAt( id );
		vex2.removeElementAt( id );
		vex3.removeElementAt( id );
		vex4.removeElementAt( id );
		vex5.removeElementAt( id );
		vsprice.removeElementAt( id );
		vprice.removeElementAt( id );
		vqty.removeElementAt( id );
	}


	/**
	 * <p>修改报价信息</p>
	 * @param   quotecod    - 报价单号
	 * @param   seqno       - 明细序号
	 * @param   orseqno     - 需求单项次    
	 * @param   sgoonum     - 商品编号
	 * @param   sgooname    - 商品名称
	 * @param   sgooengname - 商品英文名称
	 * @param   standard    - 仕样别名
	 * @param   goograde    - 货物等级
	 * @param   unit        - 单位
	 * @param   pcsperbox   - 每箱货物数量
	 * @param   boxperchest - 折算箱数
	 * @param   chestpert   - 吨数
	 * @param   tperark     - 方量
	 * @param   pricetype   - 岸价类型
	 * @param   tax         - 关税
	 * @param   consignment - 消费税
	 * @param   remark      - 客户订货备注
	 * @param   ex1         - 厂商简码
	 * @param   ex2         - 厂商名称
	 * @param   ex3         - 商品in/out
	 * @param   ex4			- 商品状态 
	 * @param   ex5           
	 * @param   sprice      - 样品价
	 * @param   price       - 规模价
	 * @param   qty         - 数量
	 */                      
	public void resetVector( int id, String quotecod , String seqno      , String orseqno,   String sgoonum , String sgooname,
	                       String sgooengname , String standard    ,String goograde,    String unit     , String pcsperbox,
	                       String boxperchest , String chestpert   ,String tperark,     String pricetype, String tax,             
	                       String consignment , String remark      ,String ex1 ,        String ex2 ,      String ex3    ,  
	                       String ex4 , String ex5 , String sprice  ,   String price ,     String qty )

	{
		// set throws on an out-of-range id instead of appending, so a new row must go through
		// setVector first. With equal lengths the first call fails and no column is changed.
		vquotecod.set( id, quotecod );
		vseqno.set( id, seqno );
		vorseqno.set( id, orseqno );
		vsgoonum.set( id, sgoonum );
		vsgooname.set( id, sgooname );
		vsgooengname.set( id, sgooengname );
		vstandard.set( id, standard );
		vgoograde.set( id, goograde );
		vunit.set( id, unit );
		vpcsperbox.set( id, pcsperbox );
		vboxperchest.set( id, boxperchest );
		vchestpert.set( id, chestpert );
		vtperark.set( id, tperark );
		vpricetype.set( id, pricetype );
		vtax.set( id, tax );
		vconsignment.set( id, consignment );
		vremark.set( id, remark );
		vex1.set( id, ex1 );
		vex2.set( id, ex2 );
		vex3.set( id, ex3 );
		vex4.set( id, ex4 );
		vex5.set( id, ex5 );
		vsprice.set( id, sprice );  
		vprice.set( id, price ); 
		vqty.set( id, qty ); 
	}            
	              
	/**
	 * <p> 返回一个包含所有报价信息的矢量类型数组 </p>
	 */
	public Vector getVector()
	{
		// Builds a new outer vector on each call, but its elements are the live column vectors, so
		// changes made through it alter this bean. Callers read columns by position. For example,
		// get(0) is vquotecod, get(3) is vsgoonum, get(22) is vsprice and get(24) is vqty.
		// Inserting a column shifts every later position by one.
		Vector vector = new Vector();
		vector.add( vquotecod );
		vector.add( vseqno );
		vector.add( vorseqno );
		vector.add( vsgoonum );
		vector.add( vsgooname );
		vector.add( vsgooengname );
		vector.add( vstandard );
		vector.add( vgoograde );
		vector.add( vunit );
		vector.add( vpcsperbox );
		vector.add( vboxperchest );
		vector.add( vchestpert );
		vector.add( vtperark );
		vector.add( vpricetype );
		vector.add( vtax );
		vector.add( vconsignment );
		vector.add( vremark );
		vector.add( vex1 );
		vector.add( vex2 );
		vector.add( vex3 );
		vector.add( vex4 );
		vector.add( vex5 );
		vector.add( vsprice );
		vector.add( vprice );
		vector.add( vqty );
		return vector;
	}
}
