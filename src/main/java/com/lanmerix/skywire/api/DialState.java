/*
 * Call progress states parsed from lowercase strings, where declaration order separates live
 * states from ended ones.
 */
package com.lanmerix.skywire.api;

public enum DialState {
    CONNECTING,
    CALLING,
    RINGING,
    OFFLINE,
    DECLINED,
    BUSY,
    NO_ANSWER,
    FAILED;

    public static final Companion Companion = new Companion();

    /**
     * Depends on constant order: OFFLINE and everything declared after it count as ended. So
     * RINGING (2 < 4) is live and BUSY (5 >= 4) is ended, and reordering the constants changes
     * this.
     */
    public final boolean getEnded() {
        return ordinal() >= OFFLINE.ordinal();
    }

    public static final class Companion {
        // Unknown states are treated as still calling
        public static DialState parse(String str) {
            // A null argument throws NullPointerException here, and matching is case-sensitive, so
            // "Busy" falls through to CALLING.
            str.getClass();
            switch (str) {
                case "offline":
                    return DialState.OFFLINE;
                case "failed":
                    return DialState.FAILED;
                case "connecting":
                    return DialState.CONNECTING;
                case "busy":
                    return DialState.BUSY;
                case "no_answer":
                    return DialState.NO_ANSWER;
                case "declined":
                    return DialState.DECLINED;
                case "ringing":
                    return DialState.RINGING;
                default:
                    break;
            }
            return DialState.CALLING;
        }
    }
}
