/*
 * Value holder for a chat note: a string resource id, its format arguments and an error flag.
 * Equality and hashing cover all three fields.
 */
package com.lanmerix.skywire.chat;

import java.util.List;

/** A chat-note callout: the string resource, its format args, and whether it reports an error. */
public final class ChatNote {
    public final int res;

    public final List<Object> args;

    public final boolean error;

    public ChatNote(int res, List<? extends Object> args, boolean error) {
        this.res = res;
        // The cast is unchecked, and the caller's list is stored without a copy, so later changes
        // to that list show through this note.
        this.args = (List<Object>) args;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatNote)) {
            return false;
        }
        ChatNote note = (ChatNote) o;
        // Argument lists compare element by element through List.equals, so two notes built from
        // separate but equal lists are equal.
        return res == note.res && args.equals(note.args) && error == note.error;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(res) * 31;
        result = (result + args.hashCode()) * 31;
        return Boolean.hashCode(error) + result;
    }

    @Override
    public final String toString() {
        return "ChatNote(res=" + res + ", args=" + args + ", error=" + error + ")";
    }
}
