/*
 * Holds one order's amount, number, subject, description and extra string parameters, all as
 * public mutable fields.
 */
package General.PingPay;

import java.util.HashMap;

public class PingOrderBase {

	public String order_amount = "";
	public String order_sn = "";
	public String subject = "";
	public String desc = "";
	public HashMap<String, String> mParameter = new HashMap<String, String>();

	public void putParameter(String key, String value) {
		mParameter.put(key, value);
	}
}
