/*
 * Stand-in for the Alipay SDK's PayTask (the wallet's payment call). No Alipay wallet or account is
 * reachable here, so every payment answers unpaid (resultStatus 4000) unless a test's own call to
 * setNextResult sets another resultStatus (e.g. "9000" paid, "6001" cancelled) for the next pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus the next pay call answers with. */
    public static synchronized void setNextResult(String resultStatus) {
        sNextStatus = resultStatus;
    }

    /** Blocks like the wallet would; call it off the main thread. */
    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus != null ? sNextStatus : "4000";
            sNextStatus = null;
        }
        String memo = "9000".equals(status) ? "" : "unpaid";
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
