/*
 * Passes a permission request to the activity with request code 0, which its result callback then
 * receives.
 */
package com.selbetor.walk.util;

import android.app.Activity;

public class PermissionHelper {

    /** Asks the system for the permissions (Android M and later). */
    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
