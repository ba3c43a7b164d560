package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base type (com.tencent.mm.sdk.modelbase): what
 * IWXAPI.sendReq takes.
 */
public abstract class BaseReq {
}
