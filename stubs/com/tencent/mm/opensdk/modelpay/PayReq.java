/* Stand-in for the WeChat open SDK's PayReq (served, but it hands payments to a payment service that can't pay here): the fields the app fills. */
package com.tencent.mm.opensdk.modelpay;

/**
 * Extends nothing here; the real PayReq is a BaseReq.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
