package General.Pay;

/**
 * 订单传递的实体类
 * 
 */
public class OrderBase {
	/**
	 * Text amount, e.g. "0.1"; the empty default is not checked here.
	 */
	public String order_amount = "";// 价格0.1
	public String order_sn = "";// 订单号商户的唯一的订单号
	public String subject = "";// 显示的标题
	public String desc = "";// 描述
}
