package General.Pay;

/**
 * 支付类型
 * 
 */
public enum PayType {
	/**
	 * 以下枚举顺序不要改变，若是添加可以直接在后面追加，并且在string.xml中 <br>
	 * 在pay_div_name中增加枚举值资源 <br>
	 * 在pay_div_icon中增加枚举值显示时候，图标资源 <br>
	 * 在pay_div_exit_icon中增加枚举值不存在的客户端时候，图标资源 <br>
	 * 在pay_div中增加枚举值是否显示 <br>
	 */
	sms, alipay, upnp, weixin
}
