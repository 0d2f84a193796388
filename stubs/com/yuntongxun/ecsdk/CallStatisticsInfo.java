/*
 * Stand-in for the Yuntongxun SDK's call statistics (no media flows here: all empty).
 */
package com.yuntongxun.ecsdk;

public class CallStatisticsInfo {
}
