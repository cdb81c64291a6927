/*
 * Mutable holder for the previous sample's time and its received and sent counters, plus a nested
 * immutable Rates value for upload and download speeds in bytes per second.
 */
package com.lanmerix.skywire.ui.components;

public final class RateSampler {
    /**
     * The three last* fields together hold the previous reading; they start at zero until they are
     * first assigned.
     */
    public long lastAt;
    public long lastReceived;
    public long lastSent;

    /**
     * Equality and hashing cover both speeds, so two Rates values are equal only when the up and
     * down figures both match.
     */
    public static final class Rates {
        public final long upBytesPerSec;
        public final long downBytesPerSec;

        public Rates(long upBytesPerSec, long downBytesPerSec) {
            this.upBytesPerSec = upBytesPerSec;
            this.downBytesPerSec = downBytesPerSec;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Rates)) {
                return false;
            }
            Rates rates = (Rates) obj;
            return this.upBytesPerSec == rates.upBytesPerSec && this.downBytesPerSec == rates.downBytesPerSec;
        }

        public final int hashCode() {
            // Long.hashCode folds the high and low 32 bits together; for small values that is the
            // value itself, so up 1 and down 2 hash to 1*31+2 = 33.
            return Long.hashCode(this.downBytesPerSec) + (Long.hashCode(this.upBytesPerSec) * 31);
        }

        public final String toString() {
            return "Rates(upBytesPerSec=" + this.upBytesPerSec + ", downBytesPerSec=" + this.downBytesPerSec + ")";
        }
    }
}
