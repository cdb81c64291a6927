/*
 * Value type that pairs a service entry with a flag saying whether the entry came from the live
 * listing. FavoriteServersKt sets the flag true for matched entries and false for rebuilt ones.
 */
package com.lanmerix.skywire.ui.components;

import com.lanmerix.skywire.api.ServiceEntry;

public final class FavoriteRow {
    public final ServiceEntry entry;
    public final boolean listed;

    public FavoriteRow(ServiceEntry serviceEntry, boolean listed) {
        this.entry = serviceEntry;
        this.listed = listed;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteRow)) {
            return false;
        }
        FavoriteRow favoriteRow = (FavoriteRow) obj;
        // Two rows are equal only when both the entry and the flag match; a null entry would throw
        // here.
        return this.entry.equals(favoriteRow.entry) && this.listed == favoriteRow.listed;
    }

    public final int hashCode() {
        // Follows the usual 31-multiplier scheme: the entry's hash times 31, plus the flag's hash.
        return Boolean.hashCode(this.listed) + (this.entry.hashCode() * 31);
    }

    public final String toString() {
        return "FavoriteRow(entry=" + this.entry + ", listed=" + this.listed + ")";
    }
}
