/*
 * Captures all arguments of a ConversationRow call and composes ConversationRow with them when
 * invoked on a composer; the captured content lambda is cast to a composable function type before
 * it is passed on.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import com.lanmerix.skywire.ui.updateChangedFlags
import com.lanmerix.skywire.ui.compose

internal class ChatHomeKtLambda43(
    private val title: String,
    private val subtitle: String,
    private val time: Long?,
    private val content: ComposableLambdaImpl,
    private val action: () -> Unit,
    private val count: Int,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val label: String,
    private val number: Int,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any) {
        val composer = p1 as Composer
        val flags = updateChangedFlags(changed or 1)
        // The argument order must match ConversationRow's parameters: several neighbours share a
        // type (three Strings, two Booleans, two Ints), so a swap would still compile.
        compose(composer) { ConversationRow(
            title,
            subtitle,
            time,
            content as @Composable () -> Unit,
            action,
            count,
            firstFlag,
            secondFlag,
            label,
            number,
        ) }
    }
}
