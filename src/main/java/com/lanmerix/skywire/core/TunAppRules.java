/*
 * Value type pairing an allowed list with a disallowed list; equality, hash and text form all
 * cover both lists in that order.
 */
package com.lanmerix.skywire.core;

import java.util.List;

public final class TunAppRules {
    public final List allowed;
    public final List disallowed;

    public TunAppRules(List allowed, List disallowed) {
        this.allowed = allowed;
        this.disallowed = disallowed;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TunAppRules)) {
                return false;
            }
            TunAppRules tunAppRules = (TunAppRules) obj;
            // List equality is ordered, so the same entries in another order make two rules
            // unequal.
            if (!this.allowed.equals(tunAppRules.allowed) || !this.disallowed.equals(tunAppRules.disallowed)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Equals 31 * allowed.hashCode() + disallowed.hashCode(), which stays consistent with
        // equals.
        return this.disallowed.hashCode() + ((this.allowed.hashCode() + 0) * 31);
    }

    public final String toString() {
        return "TunAppRules(allowed=" + this.allowed + ", disallowed=" + this.disallowed + ")";
    }
}
