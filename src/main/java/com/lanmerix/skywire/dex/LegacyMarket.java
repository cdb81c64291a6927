/*
 * Value type of pk, name and ts; equality, hash and text form compare pk, then name, then ts.
 */
package com.lanmerix.skywire.dex;

public final class LegacyMarket {
    public final String name;
    public final String pk;
    public final long ts;

    /**
     * Takes ts first, although every other member orders the fields pk, name, ts, so callers must
     * pass arguments in this constructor's order.
     */
    public LegacyMarket(long ts, String pk, String name) {
        this.pk = pk;
        this.name = name;
        this.ts = ts;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LegacyMarket)) {
                return false;
            }
            LegacyMarket legacyMarket = (LegacyMarket) obj;
            if (!this.pk.equals(legacyMarket.pk) || !this.name.equals(legacyMarket.name) || this.ts != legacyMarket.ts) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Yields (pk * 31 + name) * 31 + Long.hashCode(ts), where Long.hashCode folds the high and
        // low 32-bit halves together.
        return Long.hashCode(this.ts) + (this.name.hashCode() + this.pk.hashCode() * 31) * 31;
    }

    public final String toString() {
        return new StringBuilder("LegacyMarket(pk=").append(this.pk).append(", name=").append(this.name).append(", ts=").append(this.ts).append(")").toString();
    }
}
