/*
 * Stand-in for the Yuntongxun SDK's error builder.
 */
package com.yuntongxun.ecsdk.platformtools;

import com.yuntongxun.ecsdk.ECError;

public class ErrorUtils {
    public static ECError buildError(int code) {
        return new ECError(code, code == 200 ? "ok" : "error " + code);
    }
}
