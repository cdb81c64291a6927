/*
 * Fixed accent colours, each built once from a packed ARGB long through Compose's ColorKt.Color
 * when the class loads.
 */
package com.lanmerix.skywire.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class SkyAccents {
    public static final long dangerBright;
    /**
     * Always set to 0 and not used by any colour.
     */
    public static final int clinit;
    public static final long success;
    public static final long successBright;
    public static final long warning;

    static {
        clinit = 0;
        success = ColorKt.Color(4280468085L);
        successBright = ColorKt.Color(4284281512L);
        warning = ColorKt.Color(4294286859L);
        dangerBright = ColorKt.Color(4294933358L);
    }
}
