/* Stand-in for the Tencent IM SDK's TIMOfflinePushSettings (not served by any registry): kept by TIMManager. */
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
