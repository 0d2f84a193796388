/*
 * Stand-in for the Yuntongxun SDK's video ratio event (voice calls only here: never sent).
 */
package com.yuntongxun.ecsdk;

public class VideoRatio {
}
