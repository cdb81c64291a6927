/*
 * Rows of a chat list: a Day row wraps a LocalDate and a Msg row wraps a ChatMessage. Each row
 * gives getId as a key and compares equal by its wrapped value.
 */
package com.lanmerix.skywire.ui.chat;

import com.lanmerix.skywire.chat.ChatMessage;

import java.time.LocalDate;

public interface Row2 {
    String getId();

    public final class Day implements Row2 {
        public final LocalDate day;

        public Day(LocalDate day) {
            this.day = day;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof Day)) {
                    return false;
                }
                Day day = (Day) obj;
                if (!this.day.equals(day.day)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getId() {
            // LocalDate prints in ISO form, so a day's id is "day-" followed by year, month and
            // day joined by hyphens, and equal days share one id.
            return "day-" + this.day;
        }

        public final int hashCode() {
            return this.day.hashCode();
        }

        public final String toString() {
            return "Day(day=" + this.day + ")";
        }
    }

    public final class Msg implements Row2 {
        public final ChatMessage m;

        public Msg(ChatMessage m) {
            this.m = m;
        }

        public final boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof Msg)) {
                    return false;
                }
                Msg msg = (Msg) obj;
                if (!this.m.equals(msg.m)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String getId() {
            // Takes the message's own key, so two Msg rows share an id when their messages share a
            // key, even if equals says they differ.
            return this.m.getKey();
        }

        public final int hashCode() {
            return this.m.hashCode();
        }

        public final String toString() {
            return "Msg(m=" + this.m + ")";
        }
    }
}
