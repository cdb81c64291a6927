package com.lanmerix.skywire.ui.chat;

import androidx.camera.camera2.pipe.CameraId$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.core.os.BundleKt$$ExternalSyntheticOutline0;

import kotlin.ULong;

/**
 * Four colours stored as packed longs in the order bg, fg, meta, accent.
 */
public final class BubbleColors {
    public final long accent;
    public final long bg;
    public final long fg;
    public final long meta;

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BubbleColors)) {
                return false;
            }
            BubbleColors bubbleColors = (BubbleColors) obj;
            // Each colour is compared as a raw unsigned 64-bit value, so any bit difference makes
            // the objects unequal.
            if (!ULong.equals_impl0(this.bg, bubbleColors.bg) || !ULong.equals_impl0(this.fg, bubbleColors.fg) || !ULong.equals_impl0(this.meta, bubbleColors.meta) || !ULong.equals_impl0(this.accent, bubbleColors.accent)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int i = Color.$r8$clinit;
        // Combines all four colours with multiplier 31, keeping the hash consistent with equals.
        return Long.hashCode(this.accent) + CameraId$$ExternalSyntheticOutline0.m(CameraId$$ExternalSyntheticOutline0.m(Long.hashCode(this.bg) * 31, 31, this.fg), 31, this.meta);
    }

    public final String toString() {
        // Each colour is printed through Color's own formatting rather than as a raw long.
        String bgText = Color.toString_impl(this.bg);
        String fgText = Color.toString_impl(this.fg);
        String metaText = Color.toString_impl(this.meta);
        String accentText = Color.toString_impl(this.accent);
        return BundleKt$$ExternalSyntheticOutline0.m_2("BubbleColors(bg=", bgText, ", fg=", fgText, ", meta=").append(metaText).append(", accent=").append(accentText).append(")").toString();
    }

    public BubbleColors(long bg, long fg, long meta, long accent) {
        this.bg = bg;
        this.fg = fg;
        this.meta = meta;
        this.accent = accent;
    }
}
