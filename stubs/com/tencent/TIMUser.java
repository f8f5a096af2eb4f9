/* Stand-in for the Tencent IM SDK's TIMUser (not served by any registry): the identity given at login. */
package com.tencent;

public class TIMUser {
    private long tinyId;
    private String identifier = "";

    public void setTinyId(long tinyId) {
        this.tinyId = tinyId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
