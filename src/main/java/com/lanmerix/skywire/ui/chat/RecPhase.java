package com.lanmerix.skywire.ui.chat;

/**
 * Reordering these constants changes their ordinal() values.
 */
enum RecPhase {
    IDLE,
    OPENING,
    RECORDING
}
