/*
 * Renders one of several chat-screen composables, picked by classId, as a function of a composer
 * and a changed-flags integer. invoke casts p1 to GapComposer and p2 to Int, then composes the
 * chosen content with target as its input. Branches 1 to 5 first ask shouldExecute whether to run;
 * if not, they call skipToGroupEnd instead of composing. Branches 0 and the else branch compose
 * straight away without that check. Branch 1 also remembers a suspend avatar loader in the
 * composer's slots, keyed by the avatar string.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material3.MaterialTheme
import com.lanmerix.skywire.chat.decodeDataUrl
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import java.time.LocalDate
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import com.lanmerix.skywire.ui.compose

/**
 * Composable lambda bodies of the chat screens.
 *
 * Which lambda is chosen by [classId]: 0 CallsList, 1 group row avatar, 2 Icon,
 * 3 SnackbarHost, 4 download Icon, 5 own address Text, else DayDivider.
 */
@Suppress("UNCHECKED_CAST")
class ChatHomeLambda9(
    val classId: Int,
    val target: Any?,
) : (Any?, Any?) -> Unit {

    /** Same as the primary constructor; the middle argument is ignored. */
    constructor(target: Any?, unused: Int, classId: Int) : this(classId, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        // Each branch casts target to the type it expects, so a classId paired with a target of
        // another type throws ClassCastException.
        when (classId) {
            // The changed flags in p2 are not read here, so CallsList is composed on every call.
            0 -> compose((p1 as GapComposer)) { CallsList(target as ChatViewModel) }
            1 -> {
                val g = target as GroupInfo
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // shouldExecute receives the low bit of changed and whether the two low bits
                // differ from 0b10.
                if (composer.shouldExecute(changed and 0b1, (changed and 0b11) != 0b10)) {
                    val kind = if (g.isChannel) AvatarKind.CHANNEL else AvatarKind.GROUP
                    // The hash is taken from the full avatar string, even when it is empty, so
                    // ChatAvatar always gets a hash even if loader stays null.
                    val hash = g.avatar.hashCode()
                    // An empty avatar string counts as no avatar, which leaves loader null.
                    val avatar = g.avatar.takeIf { it.isNotEmpty() }
                    var loader: (suspend () -> ByteArray?)? = null
                    if (avatar == null) {
                        // The two cases open replace groups with different keys, and the single
                        // end(false) after the if closes whichever one was opened.
                        composer.startReplaceGroup(521783194)
                    } else {
                        // The loader is remembered per avatar value.
                        composer.startReplaceGroup(521783195)
                        val avatarChanged = composer.changed(avatar)
                        var remembered = composer.rememberedValue()
                        // A new loader is built when the avatar differs from the last one
                        // recorded, or when nothing has been remembered yet (Composer.Empty).
                        // Otherwise the same lambda instance is reused: with an unchanged avatar,
                        // changed is false and the slot is filled, so the stored loader is kept.
                        if (avatarChanged || remembered === Composer.Empty) {
                            remembered = suspend { decodeDataUrl(avatar) }
                            composer.updateRememberedValue(remembered)
                        }
                        // This cast is unchecked, and it relies on this slot only ever holding the
                        // loader stored above.
                        loader = remembered as suspend () -> ByteArray?
                    }
                    composer.end(false)
                    compose(composer) { ChatAvatar(g.id, g.name, 48.dp, kind, hash, null, loader) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val vector = target as ImageVector
                val composer = p1 as GapComposer
                val integer = p2 as Int
                if (composer.shouldExecute(integer and 0b1, (integer and 0b11) != 0b10)) {
                    compose(composer) { Icon(vector, null) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val state = target as SnackbarHostState
                val composer = p1 as GapComposer
                val hostState = p2 as Int
                if (composer.shouldExecute(hostState and 0b1, (hostState and 0b11) != 0b10)) {
                    compose(composer) { SnackbarHost(state) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val bubbleColors = target as BubbleColors
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 0b1, (changed and 0b11) != 0b10)) {
                    // The tint treats bubbleColors.fg as the packed ULong value that Color takes.
                    compose(composer) { Icon(Icons.Filled.Download, stringResource(R.string.chat_download), tint = Color(bubbleColors.fg.toULong())) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val r = target as ChatRepository
                val composer = p1 as GapComposer
                if (composer.shouldExecute((p2 as Int) and 0b1, ((p2 as Int) and 0b11) != 0b10)) {
                    val selected: String? = (r.profile.value?.address.takeIf { it.isNullOrEmpty() != true } ?: r.myPk.value.takeIf { it.isNotEmpty() }?.let { "skychat://$it" }) ?: "—"
                    compose(composer) { Text(text = selected!!, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> compose((p1 as GapComposer)) { DayDivider(target as LocalDate) }
        }
    }
}
