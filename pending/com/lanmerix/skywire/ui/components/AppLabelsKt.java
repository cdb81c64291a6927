package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.GapComposer;

import com.lanmerix.skywire.R;
import com.lanmerix.skywire.ui.call.CallScreenKt$$ExternalSyntheticOutline0;

public abstract class AppLabelsKt {
    /**
     * Maps a known app name to its product label and returns null for any other name. The switch
     * calls equals on str, so a null str throws NullPointerException.
     */
    public static final String appProductName(String str, GapComposer composer) {
        switch (str) {
            case "skychat":
                return CallScreenKt$$ExternalSyntheticOutline0.m(composer, -307455020, R.string.app_skychat, composer, false);
            case "skysocks-client":
                return CallScreenKt$$ExternalSyntheticOutline0.m(composer, -307453163, R.string.app_skysocks, composer, false);
            case "vpn-client":
                return CallScreenKt$$ExternalSyntheticOutline0.m(composer, -307451341, R.string.app_skyvpn, composer, false);
            case "skydex-client":
                return CallScreenKt$$ExternalSyntheticOutline0.m(composer, -307449389, R.string.app_skydex, composer, false);
            default:
                break;
        }
        // Even unmatched names open and close a group, so every branch leaves the composer's
        // groups balanced.
        composer.startReplaceGroup(-940949811);
        composer.end(false);
        return null;
    }
}
