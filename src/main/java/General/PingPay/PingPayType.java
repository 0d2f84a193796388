package General.PingPay;

/**
 * The payment channels.
 */
public enum PingPayType {
	/**
	 * 短信播发
	 */
	sms,

	/**
	 * 支付宝
	 */
	alipay,

	/**
	 * 银联
	 */
	upnp,

	/**
	 * 微信
	 */
	weixin
}
