/*
 * Stand-in for the WeChat open SDK's request base type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
