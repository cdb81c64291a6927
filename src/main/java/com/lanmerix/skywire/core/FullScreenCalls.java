/*
 * Checks and requests the Android 14+ permission to show full-screen intents. isGranted counts
 * older releases, a missing NotificationManager, or a check that throws as granted. openRequest
 * tries the app's full-screen-intent settings page first, then its notification settings page.
 */
package com.lanmerix.skywire.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public abstract class FullScreenCalls {
    public static boolean isGranted(Context context) {
        Object obj;
        // canUseFullScreenIntent exists only from API 34, so earlier releases count as granted.
        if (Build.VERSION.SDK_INT < 34) {
            return true;
        }
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) {
            return true;
        }
        try {
            obj = nm.canUseFullScreenIntent();
        } catch (Throwable th) {
            obj = th;
        }
        // If the check throws, the fallback is TRUE, so a failure reads as granted.
        Object fallback = obj instanceof Throwable ? Boolean.TRUE : obj;
        return ((Boolean) fallback).booleanValue();
    }

    // The boolean means "a settings screen was started", not that access was granted.
    public static boolean openRequest(Context context) {
        Object obj;
        if (Build.VERSION.SDK_INT < 34) {
            // Below API 34 nothing is launched and the result is false.
            return false;
        }
        // The first intent opens this package's full-screen-intent page; the second, the app's
        // notification settings, is tried only if the first one throws.
        for (Intent intent : (List<Intent>) CollectionsKt.listOf(new Intent[]{new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + context.getPackageName())), new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())})) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK (268435456) to start an
            // activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            try {
                context.startActivity(intent);
                obj = Unit.INSTANCE;
            } catch (Throwable th) {
                obj = th;
            }
            if (!(obj instanceof Throwable)) {
                return true;
            }
        }
        return false;
    }
}
