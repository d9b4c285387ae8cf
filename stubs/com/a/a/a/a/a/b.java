package com.a.a.a.a.a;

import android.content.Intent;

import com.google.android.apps.dashclock.api.ExtensionData;

/**
 * Stand-in for dashclock-api's ExtensionData under its shortened name: hands on to it.
 */
public class b extends ExtensionData {

    /** visible */
    public b a(boolean visible) {
        visible(visible);
        return this;
    }

    /** status */
    public b a(String status) {
        status(status);
        return this;
    }

    /** icon */
    public b a(int icon) {
        icon(icon);
        return this;
    }

    /** clickIntent */
    public b a(Intent clickIntent) {
        clickIntent(clickIntent);
        return this;
    }
}
