/*
 * Composes one of three chat bubble pieces, chosen by kind, from four untyped captured values that
 * each branch casts back. Kind 0 draws a 48 dp ChatAvatar with a cached image loader, kind 1 draws
 * a FileCard, and other kinds draw a Quote. Only kind 0 consults shouldExecute; the other branches
 * always compose. Values whose types do not match the kind's casts fail with ClassCastException
 * when invoked.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.ReplyRef
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

internal class ChatHomeKtLambda40 private constructor(
    private val first: Any?,
    private val second: Any?,
    private val number: Int,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : Function2<Any, Any, Unit> {

    constructor(id: String, label: String, number: Int, status: Boolean?, repository: ChatRepository) : this(id, label, number, status, repository, 0)

    /**
     * This constructor moves number from fifth to third position, so third and fourth land in the
     * matching fields; only kind 0 reads number.
     */
    constructor(model: ChatViewModel, second: Any?, third: Any?, fourth: Any?, number: Int, kind: Int) : this(model, second, number, third, fourth, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any) {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            0 -> {
                val id = first as String
                val label = second as String
                val status = third as Boolean?
                val repository = fourth as ChatRepository
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // or, not ||, runs both changed checks every time, so the composer sees the
                    // same sequence of comparisons whether or not repository changed; a new id or
                    // repository gives a fresh loader.
                    val invalid = composer.changedInstance(repository) or composer.changed(id)
                    var loadAvatar = composer.rememberedValue()
                    if (invalid || loadAvatar == Composer.Empty) {
                        loadAvatar = ThreadScreenAvatarLoader(repository, id)
                        composer.updateRememberedValue(loadAvatar)
                    }
                    compose(composer) { ChatAvatar(
                        id,
                        label,
                        48.dp,
                        avatarSeq = number,
                        online = status,
                        loadImage = (loadAvatar as ThreadScreenAvatarLoader)::invoke,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                compose(composer) { FileCard(
                    first as ChatViewModel,
                    second as ChatMessage,
                    third as ChatFile,
                    fourth as BubbleColors,
                ) }
            }
            else -> {
                compose(composer) { Quote(
                    first as ChatViewModel,
                    second as ReplyRef,
                    third as BubbleColors,
                    fourth as () -> Unit,
                ) }
            }
        }
    }
}
