/*
 * Covers two core pieces. AppData is written to a Parcel and read back with its label, identifier
 * and priority intact, and its equality is shown to depend on the identifier alone. The permission
 * notification channel is created with high importance, the resource name and badges. A later
 * createChannel leaves an existing channel as it was changed, while createAllChannels does not.
 */
package com.zenrotro.uitask.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void appDataParcelRoundTripAndIdentity() {
        AppData app = new AppData();
        app.setLabel("Clock");
        app.setIdentifier("com.example.clock");
        app.setPriority(3);
        // The read-back label is still "Clock", so setLabel(null) leaves the earlier label in
        // place.
        app.setLabel(null);

        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AppData read = AppData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Clock", read.getLabel());
        assertEquals("com.example.clock", read.getIdentifier());
        assertEquals(3, read.getPriority());
        AppData other = new AppData();
        // other has no label or priority, yet it equals app, because equality rests on the
        // identifier.
        other.setIdentifier("com.example.clock");
        assertEquals(app, other);
        other.setIdentifier("com.example.other");
        assertNotEquals(app, other);
    }

    @Test
    public void permissionChannelIsCreatedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannels.ChannelSpec spec = NotificationChannels.ChannelSpec.PERM_CHANNEL;

        NotificationChannels.createChannel(context, spec);
        NotificationChannel channel = manager.getNotificationChannel(spec.getId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(spec.getName(context), channel.getName().toString());
        assertTrue(channel.canShowBadge());

        channel.setName("renamed");
        manager.createNotificationChannel(channel);
        // The id is the same, so this call neither adds a second channel nor restores the resource
        // name, as the next two asserts show.
        NotificationChannels.createChannel(context, spec);
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals("renamed", manager.getNotificationChannel(spec.getId()).getName().toString());

        // createAllChannels brings the name back to the current resource.
        NotificationChannels.createAllChannels(context);
        assertEquals(spec.getName(context), manager.getNotificationChannel(spec.getId()).getName().toString());
    }
}
