/*
 * Keeps the resultStatus and result fields of a payment answer; both stay null for null input or
 * when absent.
 */
package General.Pay.Alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the string PayTask.pay returns: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	/**
	 * A value ends only at a } before ;name={ or the end, so result={a}b} yields a}b.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		Matcher m = FIELD.matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
