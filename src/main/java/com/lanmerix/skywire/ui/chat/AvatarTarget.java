/*
 * Pairs each avatar target with a byte cap and a caption string resource: ME and GROUP allow 32768
 * bytes, and CONTACT allows 65536.
 */
package com.lanmerix.skywire.ui.chat;

import com.lanmerix.skywire.R;

public enum AvatarTarget {
    ME(32768, R.string.chat_avatar_caption_me),
    CONTACT(65536, R.string.chat_avatar_caption_contact),
    GROUP(32768, R.string.chat_avatar_caption_group);

    public final int caption;
    public final int maxBytes;

    AvatarTarget(int maxBytes, int caption) {
        this.maxBytes = maxBytes;
        this.caption = caption;
    }
}
