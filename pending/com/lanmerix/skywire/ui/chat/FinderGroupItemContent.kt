/*
 * Draws one group or channel row of the finder list inside a lazy list. It reads the group at the
 * index and labels it with its name or id. It gets a subtitle from groupSubtitle using the
 * repository's own public key, and picks a channel or group avatar from the channel flag. A click
 * callback built from the view model and the group is remembered in the composer and rebuilt only
 * when either changes. The row gets no repository lookup.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.lanmerix.skywire.chat.ChatRepository

import java.util.ArrayList
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class FinderGroupItemContent(
    private val items: ArrayList<com.lanmerix.skywire.chat.GroupInfo>,
    private val repo: ChatRepository,
    private val channel: Boolean,
    private val vm: ChatViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        var `$changed` = `$changed`
        if ((`$changed` and 6) == 0) {
            `$changed` =
                `$changed` or (if (`$composer`.changed(`$this$items`)) 4 else 2)
        }
        if ((`$changed` and 48) == 0) {
            `$changed` =
                `$changed` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // Runs only when the scope or the index changed or skipping is not allowed; otherwise the
        // row's group is skipped whole.
        if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x0093 != 0x0092)
        ) {
            val g = this.items.get(index)
            `$composer`.startReplaceGroup(-33949142)
            // An empty group name falls back to the group id.
            val name = g.name.ifEmpty { g.id }
            val sub = groupSubtitle(g, repo.myPk.value, `$composer`)
            val kind = if (channel) AvatarKind.CHANNEL else AvatarKind.GROUP
            // Remembered click callback, recreated when the view model or the group changes.
            val chatChanged = `$composer`.changedInstance(vm) or `$composer`.changedInstance(g)
            val rememberedChat = `$composer`.rememberedValue()
            val chatLookup = if (chatChanged || rememberedChat === Composer.Empty) {
                GroupChatLookup(
                    vm,
                    g,
                ).also { `$composer`.updateRememberedValue(it) }
            } else {
                rememberedChat as GroupChatLookup
            }
            compose(`$composer`) { SimpleRow(
                g.id,
                name,
                sub,
                kind,
                null,
                chatLookup,
            ) }
            `$composer`.endReplaceGroup()
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
