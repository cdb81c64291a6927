package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/**
 * The start menu under the home's floating button (kind 0, the only one): a new direct chat or a
 * new group. Either item closes the menu first.
 */
class ChatHomeKtExternalSyntheticLambda7(
    private val kind: Int,
    private val model: ChatViewModel,
    private val menuOpen: MutableState<Any?>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if (!composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            composer.skipToGroupEnd()
            return
        }
        compose(composer) {
            StartItem(Icons.Filled.Person, R.string.chat_new_dm, R.string.chat_new_dm_hint) {
                menuOpen.value = false
                model.startDm()
            }
            StartItem(Icons.Filled.Group, R.string.chat_new_group, R.string.chat_new_group_hint) {
                menuOpen.value = false
                model.startGroup()
            }
        }
    }
}
