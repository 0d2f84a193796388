/*
 * Stand-in for the Ping++ SDK's log switch; the stand-in payment screen is
 * com.garvoto.spadger.wxapi.WXPayEntryActivity.
 */
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
