/*
 * For code without an activity: checks that every permission is held and, if not, posts a
 * notification that leads to this app's settings screen instead of requesting the permissions.
 */
package util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.core.NotificationChannels;

/**
 * Permission checks for code that runs without a screen of its own.
 */
public final class ToastPresenter {

    private ToastPresenter() {
    }

    /**
     * True when every permission is granted. Otherwise a notification with the given text asks the
     * user to fix it and opens this app's settings when tapped, and the result is false.
     */
    public static boolean requestPermission(Context context, String[] permissions, int textRes) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked with no early exit, and an empty array counts as
            // granted.
            granted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return true;
        }

        NotificationChannels.ChannelSpec channel = NotificationChannels.ChannelSpec.PERM_CHANNEL;
        // The channel is created before posting, because Android 8 and later drop notifications
        // whose channel is missing.
        NotificationChannels.createChannel(context, channel);
        // NEW_TASK lets the settings screen start from the notification without an existing task.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channel.getId())
                : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes))
                .setContentIntent(PendingIntent.getActivity(context, 0, settings, 0))
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is shown, but the result is still false.
        if (manager != null) {
            // The id comes from the channel id, so repeated calls replace one notification rather
            // than adding more.
            manager.notify(channel.getId().hashCode(), builder.build());
        }
        return false;
    }
}
