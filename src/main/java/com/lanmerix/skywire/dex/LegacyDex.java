/*
 * Value type grouping wallets, markets and history; equality, hash and text form cover all three
 * fields in that order.
 */
package com.lanmerix.skywire.dex;

import java.util.ArrayList;
import java.util.Map;

public final class LegacyDex {
    public final ArrayList history;
    public final ArrayList markets;
    public final Map wallets;

    /**
     * Stores the given map and lists by reference; because ArrayList and map hashes follow their
     * contents, changing them afterwards changes equals and hashCode.
     */
    public LegacyDex(Map wallets, ArrayList markets, ArrayList history) {
        this.wallets = wallets;
        this.markets = markets;
        this.history = history;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LegacyDex)) {
                return false;
            }
            LegacyDex legacyDex = (LegacyDex) obj;
            if (!this.wallets.equals(legacyDex.wallets) || !this.markets.equals(legacyDex.markets) || !this.history.equals(legacyDex.history)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Computes (wallets * 31 + markets) * 31 + history over the three hash codes; the "+ 0"
        // adds nothing.
        int hashCode = this.wallets.hashCode() * 31;
        ArrayList markets = this.markets;
        int hashCode2 = (markets.hashCode() + (hashCode + 0)) * 31;
        ArrayList history = this.history;
        return history.hashCode() + hashCode2;
    }

    public final String toString() {
        ArrayList markets = this.markets;
        ArrayList history = this.history;
        return "LegacyDex(wallets=" + this.wallets + ", markets=" + markets + ", history=" + history + ")";
    }
}
