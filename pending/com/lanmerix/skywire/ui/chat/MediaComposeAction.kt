/*
 * Packs the arguments of one of three composable calls into one callable object that a GapComposer
 * can run later. A secondary constructor picks the case and fixes the slot order, and invoke casts
 * the slots back and makes the call. Kind 0 draws a VoicePlayer, kind 1 draws Meta for a message,
 * and kind 2 draws FeeChoice.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.Modifier

import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.ui.wallet.FeeChoice
import com.lanmerix.skywire.ui.compose

/**
 * The slots are untyped, so each constructor and its invoke branch must agree on which slot holds
 * which value; a mismatch fails at the cast. The flag slot carries mine or selected, depending on
 * the kind.
 */
internal class MediaComposeAction private constructor(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val flag: Boolean,
    private val changedBits: Int,
    private val kind: Int,
) : (GapComposer, Int) -> Unit {

    constructor(
        model: ChatViewModel,
        message: ChatMessage,
        file: ChatFile,
        color: BubbleColors,
        mine: Boolean,
        changed: Int,
    ) : this(model, message, file, color, mine, changed, kind = 0)

    /**
     * The message goes in the second slot and the contact key in the third, swapped from the
     * parameter order, because that is where the kind 1 branch reads them.
     */
    constructor(
        model: ChatViewModel,
        contactKey: String,
        message: ChatMessage,
        mine: Boolean,
        color: BubbleColors,
        changed: Int,
    ) : this(model, message, contactKey, color, mine, changed, kind = 1)

    constructor(
        channelFeeCapVal: String,
        defaultFeeCapVal: String,
        selected: Boolean,
        onDefaultFeeCap: Function0<Unit>,
        modifier: Modifier,
        changed: Int,
    ) : this(channelFeeCapVal, defaultFeeCapVal, onDefaultFeeCap, modifier, selected, changed, kind = 2)

    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind) {
            0 -> {
                val m = first as ChatViewModel
                val msg = second as ChatMessage
                val file = third as ChatFile
                val color = fourth as BubbleColors
                compose(composer) { VoicePlayer(m, msg, file, color, flag) }
                Unit
            }
            1 -> {
                val m = first as ChatViewModel
                val contactKey = third as String
                        val msg = second as ChatMessage
                        val mine = flag
                        val color = fourth as BubbleColors
                // Passes the stored changed bits with the lowest bit set, through
                // updateChangedFlags, and not the bits given to invoke.
                Meta(m, contactKey, msg, mine, color, composer, updateChangedFlags(changedBits or 1))
                Unit
            }
            else -> {
                val channelFeeCapVal = first as String
                val defaultFeeCapVal = second as String
                        val onDefaultFeeCap = third as Function0<Unit>
                        val modifier = fourth as Modifier
                FeeChoice(channelFeeCapVal, defaultFeeCapVal, flag, onDefaultFeeCap, modifier, composer, updateChangedFlags(changedBits or 1))
                Unit
            }
        }
    }
}
