/*
 * Holds the single media session for chat audio and builds notification actions whose taps are
 * broadcast to ChatMediaReceiver. clear cancels notification id 4 and releases the session.
 */
package com.lanmerix.skywire.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.session.MediaSession;

import java.util.Objects;

public abstract class ChatMedia {
    public static MediaSession session;

    public static Notification.Action action(Context context, int iconRes, String label, String action) {
        // The request code comes from the action string, and flags 201326592 combine
        // FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT.
        return new Notification.Action.Builder(Icon.createWithResource(context, iconRes), label, Objects.requireNonNull(PendingIntent.getBroadcast(context, action.hashCode(), new Intent(context, ChatMediaReceiver.class).setAction(action), 201326592))).build();
    }

    public static void clear(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(4);
        // It reads the static field into a local first, then nulls the field, so a second clear
        // does not touch the released session.
        MediaSession s = session;
        if (s != null) {
            s.setActive(false);
            s.release();
        }
        session = null;
    }
}
