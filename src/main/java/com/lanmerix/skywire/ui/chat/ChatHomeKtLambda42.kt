/*
 * Holds every argument of a DmRow call and, when invoked with a composer, composes DmRow again
 * with those same values, so the row can be composed from the captured arguments alone.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags

import com.lanmerix.skywire.chat.ThreadSummary
import com.lanmerix.skywire.ui.compose

@Suppress("UNCHECKED_CAST")
internal class ChatHomeKtLambda42(
    private val model: ChatViewModel,
    private val id: String,
    private val summary: ThreadSummary,
    private val map: Map<*, *>,
    private val status: Boolean?,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val number: Int,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any) {
        val composer = p1 as Composer
        val flags = updateChangedFlags(changed or 1)
        // The map is cast to Map<String, String> without a check, so wrong key or value types
        // surface only when DmRow reads them.
        compose(composer) { DmRow(
            model,
            id,
            summary,
            map as Map<String, String>,
            status,
            firstFlag,
            secondFlag,
            thirdFlag,
            number,
        ) }
    }
}
