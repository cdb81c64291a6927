/*
 * Value type of four colors held as longs: bg, fg, meta and accent. Equality compares all four,
 * and the text form shows each one through colorText rather than as a raw number.
 */
package com.lanmerix.skywire.ui.chat;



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
            if (this.bg != bubbleColors.bg || this.fg != bubbleColors.fg || this.meta != bubbleColors.meta || this.accent != bubbleColors.accent) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Folds the four hashes in field order, as ((bg * 31 + fg) * 31 + meta) * 31 + accent.
        return ((Long.hashCode(this.bg) * 31 + Long.hashCode(this.fg)) * 31 + Long.hashCode(this.meta)) * 31 + Long.hashCode(this.accent);
    }

    public final String toString() {
        String bgText = ComposeNodesKt.colorText(this.bg);
        String fgText = ComposeNodesKt.colorText(this.fg);
        String metaText = ComposeNodesKt.colorText(this.meta);
        String accentText = ComposeNodesKt.colorText(this.accent);
        return new StringBuilder("BubbleColors(bg=").append(bgText).append(", fg=").append(fgText).append(", meta=").append(metaText).append(", accent=").append(accentText).append(")").toString();
    }

    /**
     * Arguments go in field order, bg, fg, meta, accent; swapping two longs still compiles but
     * mixes up the colors.
     */
    public BubbleColors(long bg, long fg, long meta, long accent) {
        this.bg = bg;
        this.fg = fg;
        this.meta = meta;
        this.accent = accent;
    }
}
