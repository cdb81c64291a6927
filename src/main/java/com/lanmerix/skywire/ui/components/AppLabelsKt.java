/*
 * Maps an app identifier string to its localized product name from string resources, and returns
 * null for any identifier it does not know.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.lanmerix.skywire.R;

public abstract class AppLabelsKt {
    /**
     * The argument must be non-null, because a Java switch on a null String throws
     * NullPointerException; matching is exact and case-sensitive.
     */
    public static final String appProductName(String str, Composer composer) {
        switch (str) {
            case "skychat":
                return StringResources_androidKt.stringResource(R.string.app_skychat, composer, 0);
            case "skysocks-client":
                return StringResources_androidKt.stringResource(R.string.app_skysocks, composer, 0);
            case "vpn-client":
                return StringResources_androidKt.stringResource(R.string.app_skyvpn, composer, 0);
            case "skydex-client":
                return StringResources_androidKt.stringResource(R.string.app_skydex, composer, 0);
            default:
                break;
        }
        // Only the fallback path opens this empty replace group, which keeps the composer's group
        // structure for this branch; the start and end calls must stay paired.
        composer.startReplaceGroup(-940949811);
        composer.endReplaceGroup();
        return null;
    }
}
