/*
 * Builds a seven-entry environment map from one SkywirePaths. HOME and TMPDIR come from its
 * directories, and the map also holds the running API level and two fixed socket names. The last
 * two entries are its device JSON and the absolute path of its DNS servers file.
 */
package com.lanmerix.skywire.core;

import android.os.Build;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class SkywirePathsKt {
    public static final Map<String, String> coreEnv(SkywirePaths skywirePaths) {
        // Throws NullPointerException at once when skywirePaths is null.
        skywirePaths.getClass();
        Pair[] pairs = new Pair[7];
        String absolutePath = skywirePaths.dataDir.getAbsolutePath();
        pairs[0] = new Pair("HOME", absolutePath);
        String absolutePath2 = skywirePaths.tmpDir.getAbsolutePath();
        pairs[1] = new Pair("TMPDIR", absolutePath2);
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        pairs[2] = new Pair("SKYWIRE_ANDROID_API_LEVEL", apiLevel);
        pairs[3] = new Pair("SKYWIRE_ANDROID_VPN_SOCKET", "@com.lanmerix.skywire.vpn");
        pairs[4] = new Pair("SKYWIRE_ANDROID_VPN_SHARE_SOCKET", "@com.lanmerix.skywire.vpn.share");
        String deviceJson = skywirePaths.deviceJson;
        pairs[5] = new Pair("SKYWIRE_ANDROID_DEVICE", deviceJson);
        String absolutePath3 = skywirePaths.dnsServersFile.getAbsolutePath();
        pairs[6] = new Pair("SKYWIRE_DNS_SERVERS_FILE", absolutePath3);
        // mapOf keeps the pairs' order in the returned map, and since all seven keys differ, none
        // is overwritten.
        return MapsKt.mapOf(pairs);
    }
}
