/*
 * Sends the user to Android's battery-optimization exemption screens. It tries the per-app request
 * for this package first, then the general settings list if the first cannot be started. The
 * result only says that a screen was launched, not that the exemption was given.
 */
package com.lanmerix.skywire.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public abstract class BatteryOptimization {
    // Tries each settings screen in turn; true as soon as one of them could be started.
    public static boolean openRequest(Context context) {
        List<Intent> attempts = (List<Intent>) CollectionsKt.listOf(new Intent[]{new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + context.getPackageName())), new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")});
        Iterator<Intent> it = attempts.iterator();
        while (it.hasNext()) {
            Intent intent = it.next();
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK
            // (268435456); an Activity context launches into its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            Object result;
            // Any failure, such as no activity handling the intent, is caught so the next intent
            // can be tried.
            try {
                context.startActivity(intent);
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = th;
            }
            if (!(result instanceof Throwable)) {
                return true;
            }
        }
        // This line is reached only when both launches threw.
        return false;
    }
}
