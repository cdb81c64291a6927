/*
 * Immutable value pair of two ints, title and body, with field-wise equality.
 */
package com.lanmerix.skywire.ui.components;

public final class HelpTopic {
    public final int title;
    public final int body;

    public HelpTopic(int title, int body) {
        this.title = title;
        this.body = body;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelpTopic)) {
            return false;
        }
        HelpTopic helpTopic = (HelpTopic) obj;
        return this.title == helpTopic.title && this.body == helpTopic.body;
    }

    public final int hashCode() {
        // With title 2 and body 3, the hash is 2*31+3 = 65, because Integer.hashCode returns the
        // value itself.
        return Integer.hashCode(this.body) + (Integer.hashCode(this.title) * 31);
    }

    public final String toString() {
        return "HelpTopic(title=" + this.title + ", body=" + this.body + ")";
    }
}
