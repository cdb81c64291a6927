package com.lanmerix.skywire.core;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class NotificationBridgeKt {
    // Attachment lines: the paperclip marker followed by a file-kind label.
    public static final Regex FILE_KIND = new Regex("📎 (?:Image|Video|Audio|PDF|Archive|Document|File): ");

    // Voice or video clip attachments, with or without a kind label.
    public static final Regex CLIP = new Regex("📎 (?:Audio: |Video: |File: )?(voice|video)-(?:sq-)?\\d\\S*", RegexOption.IGNORE_CASE);
}
