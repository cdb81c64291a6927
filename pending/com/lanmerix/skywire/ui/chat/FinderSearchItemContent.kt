/*
 * Draws one public key row of the search results inside a lazy list. It reads the key at the given
 * index and shows the saved name for it, or the abbreviated key when there is none, with the
 * abbreviated key below. Two callbacks are kept in the composer's remembered slots: one built from
 * the repository and key, and one built from the repository, key and view model. Each is rebuilt
 * only when its own inputs change, and both are then passed with the labels to SimpleRow.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.abbrevPk

import java.util.ArrayList
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

// Row for one public key in the search results list.
class FinderSearchItemContent(
    private val items: ArrayList<String>,
    private val repo: ChatRepository,
    private val vm: ChatViewModel,
    private val namesDelegate: State<Map<String, String>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        var `$changed` = `$changed`
        // When the caller has not settled whether the scope changed, ask the composer and record 4
        // if it changed or 2 if it did not.
        if ((`$changed` and 6) == 0) {
            `$changed` =
                `$changed` or (if (`$composer`.changed(`$this$items`)) 4 else 2)
        }
        if ((`$changed` and 48) == 0) {
            `$changed` =
                `$changed` or (if (`$composer`.changed(index)) 32 else 16)
        }
        // The whole row is skipped when neither the scope nor the index changed and the composer
        // allows skipping; the else branch then jumps to the group end.
        if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x0093 != 0x0092)
        ) {
            val my = this.items.get(index)
            `$composer`.startReplaceGroup(1679234117)
            // A key missing from the names map falls back to its abbreviation, so name and sub
            // then show the same text.
            val name = namesDelegate.value.get(my) ?: abbrevPk(my)
            val sub = abbrevPk(my)
            // Remembered callbacks, recreated when the repository or the key changes.
            val lookupChanged = `$composer`.changedInstance(repo) or `$composer`.changed(my)
            // Remembered slots are read in call order, so the lookup must come before the chat
            // callback on every pass.
            val rememberedLookup = `$composer`.rememberedValue()
            val repoLookup = if (lookupChanged || rememberedLookup === Composer.Empty) {
                SearchRepoLookup(
                    repo,
                    my,
                ).also { `$composer`.updateRememberedValue(it) }
            } else {
                rememberedLookup as SearchRepoLookup
            }
            val chatChanged = `$composer`.changedInstance(repo) or `$composer`.changed(my) or
                `$composer`.changedInstance(vm)
            val rememberedChat = `$composer`.rememberedValue()
            val chatLookup = if (chatChanged || rememberedChat === Composer.Empty) {
                SearchChatLookup(
                    repo,
                    my,
                    vm,
                ).also { `$composer`.updateRememberedValue(it) }
            } else {
                rememberedChat as SearchChatLookup
            }
            compose(`$composer`) { SimpleRow(
                my,
                name,
                sub,
                AvatarKind.PERSON,
                repoLookup,
                chatLookup,
            ) }
            `$composer`.endReplaceGroup()
        } else {
            `$composer`.skipToGroupEnd()
        }
    }
}
