/*
 * Holds a message text together with a success flag, and compares messages by both fields.
 */
package com.lanmerix.skywire.ui.dex;

/** a message text and whether it reports success */
public final class WalletsMessage {
    public final boolean ok;
    public final String text;

    public WalletsMessage(String text, boolean ok) {
        this.ok = ok;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Two distinct instances are equal only when both the flag and the text match.
            return (obj instanceof WalletsMessage) && this.ok == ((WalletsMessage) obj).ok && this.text.equals(((WalletsMessage) obj).text);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals checks, so equal messages always hash alike.
        return this.text.hashCode() + (Boolean.hashCode(this.ok) * 31);
    }

    public final String toString() {
        return "WalletsMessage(ok=" + this.ok + ", text=" + this.text + ")";
    }
}
