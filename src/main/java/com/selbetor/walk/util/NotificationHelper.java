/*
 * Builds the ongoing notification of the step service and starts that service in the foreground.
 */
package com.selbetor.walk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selbetor.walk.R;

public class NotificationHelper {

    private static final String CHANNEL = "walk";

    /** Starts the service as a foreground service (Android O and later). */
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /** The notification that the step service shows while it counts. */
    public static Notification getNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, and creating the same channel again
            // does nothing, so every call can create it. Low importance means no sound.
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            // Older versions take no channel id.
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(R.drawable.ic_dashclock)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.counting)).build();
    }
}
