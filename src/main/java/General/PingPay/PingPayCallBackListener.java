/*
 * Receives a payment's outcome: success with result and order, error, or cancel.
 */
package General.PingPay;

public interface PingPayCallBackListener {

	void onPingPaySucess(String result, PingOrderBase base);

	void onPingPayError(String error);

	void onPingPayCancel();
}
