/*
 * Creates Android notification channels from a fixed list of specifications. Each ChannelSpec
 * constant holds a channel id, string resources for its name and description, an importance level
 * and a badge flag. createChannel builds a single channel only when it does not exist yet, also
 * applying the vibration, light and sound settings. createAllChannels walks every spec, creates
 * the missing channels, and re-submits existing ones with a refreshed name and description. Both
 * methods do nothing below Android O and swallow every exception.
 */
package com.zenrotro.uitask.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.zenrotro.uitask.R;

public class NotificationChannels {

	public enum ChannelSpec {
		PERM_CHANNEL("permission_channel",
				R.string.perm_channel,
				R.string.perm_channel_desc,
				NotificationManager.IMPORTANCE_HIGH, true);

		private String channelId;
		private int nameResId;
		private int descriptionResId;
		private int importance;
		private boolean showBadge;
		/**
		 * The constructor always sets lightColor, vibrationPattern and soundUri to zero or null
		 * and no setter is shown, so the optional settings in createChannel stay off for
		 * PERM_CHANNEL.
		 */
		private int lightColor;
		private long[] vibrationPattern;
		private Uri soundUri;

		ChannelSpec(String channelId, int nameResId, int descriptionResId, int importance, boolean showBadge) {
			this.channelId = channelId;
			this.nameResId = nameResId;
			this.descriptionResId = descriptionResId;
			this.importance = importance;
			this.showBadge = showBadge;
			this.lightColor = 0;
			this.vibrationPattern = null;
			this.soundUri = null;
		}

		public int getLightColor() {
			return lightColor;
		}

		public String getDescription(Context context) {
			// The name and description are resolved from resources on each call, so they follow
			// the current locale.
			return context.getString(descriptionResId);
		}

		public String getId() {
			return channelId;
		}

		public String getName(Context context) {
			return context.getString(nameResId);
		}

		public int getImportance() {
			return importance;
		}

		public boolean getShowBadge() {
			return showBadge;
		}

		public Uri getSound() {
			return soundUri;
		}

		public long[] getVibrationPattern() {
			return vibrationPattern;
		}
	}

	public static void createChannel(Context context, ChannelSpec cSpec) {

		// Any exception is caught and ignored, so the caller gets no signal when channel creation
		// fails.
		try {

			// Notification channels exist only from API 26, so older versions return without doing
			// anything.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
				return;

			// Get the notification manager
			NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifManager == null)
				return;

			NotificationChannel notificationChannel = notifManager.getNotificationChannel(cSpec.getId());

			// An existing channel is left unchanged here; only a missing one is built.
			if (notificationChannel == null) {
				notificationChannel = new NotificationChannel(cSpec.getId(),
						cSpec.getName(context),
						cSpec.getImportance());
				notificationChannel.setDescription(cSpec.getDescription(context));
				notificationChannel.setShowBadge(cSpec.getShowBadge());

				if (cSpec.getVibrationPattern() != null) {
					notificationChannel.setVibrationPattern(cSpec.getVibrationPattern());
					notificationChannel.enableVibration(true);
				}

				// A color of 0 means no light, so lights are enabled only for a nonzero value.
				if (cSpec.getLightColor() != 0) {
					notificationChannel.enableLights(true);
					notificationChannel.setLightColor(cSpec.getLightColor());
				}

				// A sound is attached with notification usage attributes only when a URI is
				// present; otherwise the channel keeps the system default.
				if (cSpec.getSound() != null)
					notificationChannel.setSound(cSpec.getSound(), new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_NOTIFICATION)
							.build());

				notifManager.createNotificationChannel(notificationChannel);
			}
		} catch (Exception ignored) {
		}
	}

	public static void createAllChannels(Context context) {

		try {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
				return;

			// Get the notification manager
			NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifManager == null)
				return;

			for (ChannelSpec cSpec : ChannelSpec.values()) {
				NotificationChannel notificationChannel = notifManager.getNotificationChannel(cSpec.getId());
				// New channels get only a name, description and importance; the badge, vibration,
				// light and sound settings from createChannel are not applied here.
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel(cSpec.getId(),
							cSpec.getName(context),
							cSpec.getImportance());
					notificationChannel.setDescription(cSpec.getDescription(context));
					notifManager.createNotificationChannel(notificationChannel);
				} else {
					// Re-submitting an existing channel through createNotificationChannel lets
					// Android update its name and description, for example after a language
					// change.
					notificationChannel.setName(cSpec.getName(context));
					notificationChannel.setDescription(cSpec.getDescription(context));
					notifManager.createNotificationChannel(notificationChannel);
				}
			}
		} catch (Exception ignored) {
		}
	}

}
