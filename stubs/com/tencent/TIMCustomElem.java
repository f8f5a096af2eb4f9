/* Stand-in for the Tencent IM SDK's TIMCustomElem (not served by any registry): a custom-data part. */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
