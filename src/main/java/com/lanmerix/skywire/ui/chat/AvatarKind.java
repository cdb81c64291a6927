/*
 * Four avatar kinds; ordinal() follows the order PERSON, GROUP, CHANNEL, SAVED.
 */
package com.lanmerix.skywire.ui.chat;

public enum AvatarKind {
    PERSON,
    GROUP,
    CHANNEL,
    SAVED
}
