/*
 * Three recording states; ordinal() follows the order IDLE, OPENING, RECORDING.
 */
package com.lanmerix.skywire.ui.chat;

public enum RecPhase {
    IDLE,
    OPENING,
    RECORDING
}
