/* Stand-in for the WeChat open SDK's IWXAPI (not served by any registry). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Whether the request was handed to WeChat. */
    boolean sendReq(PayReq req);
}
