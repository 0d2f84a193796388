/*
 * Stand-in for the Alipay SDK's PayTask (the wallet's payment call). No Alipay wallet or account is
 * reachable here, so every payment answers unpaid (resultStatus 4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the wallet would; call it off the main thread. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={unpaid};result={}";
    }
}
