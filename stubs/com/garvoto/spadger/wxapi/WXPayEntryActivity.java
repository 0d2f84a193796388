/*
 * Stand-in for the Ping++ SDK's payment screen (com.pingplusplus.android.PaymentActivity), which the
 * app starts under the name <package>.wxapi.WXPayEntryActivity with the charge JSON in the extra
 * "com.pingplusplus.android.PaymentActivity.CHARGE". No payment channel is reachable here: it
 * finishes at once with RESULT_OK and pay_result "fail" (error_msg "unpaid") unless a test's own
 * call to setNextResult sets another answer ("success", "cancel", "invalid") for the next payment.
 * A charge that is not a JSON object answers "invalid".
 */
package com.garvoto.spadger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static String sNextResult;

    /** Test hook: the pay_result of the next payment. */
    public static synchronized void setNextResult(String payResult) {
        sNextResult = payResult;
    }

    private static synchronized String takeResult() {
        String result = sNextResult != null ? sNextResult : "fail";
        sNextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = takeResult();
        String chargeId = "";
        try {
            chargeId = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE)).optString("id");
        } catch (Exception e) {
            result = "invalid";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", result.equals("fail") ? "unpaid" : result.equals("invalid") ? "invalid_charge" : "");
        data.putExtra("extra_msg", chargeId);
        setResult(RESULT_OK, data);
        finish();
    }
}
