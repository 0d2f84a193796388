package General.Pay;

/**
 * 支付结果回调接口
 * 
 */
public interface PayCallBackListener {
	/**
	 * 取消支付
	 */
	public void onPayCancel();

	/**
	 * 错误信息提示
	 * 
	 * @param mError
	 *            错误信息
	 */
	public void onPayError(String mError);

	/**
	 * 支付成功
	 * 
	 * @param mResult 成功提示提示语
	 * @param mOrderBase 订单信息
	 */
	public void onPaySucess(String mResult, OrderBase mOrderBase);
}
