/*
 * Interface for a listed profile entry: its avatar as a URL or a resource id, its texts and
 * identifier, and a click action.
 */
package com.belvavex.huobabadriver.model;

import android.content.Context;

public interface ProfileSummary {
    String getAvatarUrl();
    int getAvatarRes();
    String getName();
    String getDescription();
    String getIdentify();

    void onClick(Context context);
}
