/* Stand-in for the WeChat open SDK's IWXAPI (served, but it hands payments to a payment service that can't pay here). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Whether the request was handed to WeChat. */
    boolean sendReq(PayReq req);
}
