package com.lanmerix.skywire.core;

import kotlin.text.StringsKt;

// A plausible xpub: the "xpub" prefix and a length of 100 to 120 characters.
public abstract class RewardXpub {
    public static boolean looksValid(String x) {
        // The prefix check is case-sensitive. The length check keeps 100 to 120 characters
        // inclusive.
        return StringsKt.startsWith(x, "xpub", false) && 100 <= x.length() && x.length() < 121;
    }
}
