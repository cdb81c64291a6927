/*
 * Builds a chat home toolbar's action icons and its overflow menu, chosen by kind. Kind 0 comes
 * from the first constructor and lays out an icon button plus a Box holding a menu button and a
 * DropdownMenu whose visibility follows expanded. The menu's items come from a nested instance
 * made with the second constructor, which sets kind 1 and emits three DropdownMenuItems. Click
 * handlers are cached in the composer's remembered slots, which are read in call order, so the
 * sequence of rememberedValue calls in each branch must stay the same across recompositions.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable

/**
 * expanded is shared by the menu button, the dismiss handler, the menu and the first item, which
 * clears it; linkedState is only handed on to the first item's action.
 */
internal class ChatHomeKtLambda4 private constructor(
    private val model: ChatViewModel,
    private val expanded: MutableState<Boolean>,
    private val repository: ChatRepository,
    private val linkedState: MutableState<*>,
    private val kind: Int,
) : Function3<Any, Any, Any, Unit> {

    /**
     * The two public constructors take the same values in a different order, and that order alone
     * picks kind 0 or kind 1.
     */
    constructor(model: ChatViewModel, expanded: MutableState<Boolean>, repository: ChatRepository, linkedState: MutableState<*>) : this(model, expanded, repository, linkedState, 0)

    constructor(repository: ChatRepository, model: ChatViewModel, expanded: MutableState<Boolean>, linkedState: MutableState<*>) : this(model, expanded, repository, linkedState, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            0 -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    // The icon handler is rebuilt on first composition or when model is a
                    // different instance than last time, so it never keeps an earlier model.
                    val modelChanged = composer.changedInstance(model)
                    var onIconClick = composer.rememberedValue()
                    if (modelChanged || onIconClick == Composer.Empty) {
                        onIconClick = ChatHomeLambda0(model, 1)
                        composer.updateRememberedValue(onIconClick)
                    }
                    compose(composer) { IconButton(
                        onClick = onIconClick as () -> Unit,
                        content = composable(ChatSettingsScreenLambda12(7, 0.toByte())),
                    ) }
                    compose(composer) { Box {
                        var onMenuClick = composer.rememberedValue()
                        // The menu and dismiss handlers have no key, so each is created only on
                        // the first composition and stays bound to the expanded state seen then.
                        if (onMenuClick == Composer.Empty) {
                            onMenuClick = ChatHomeLambda5(expanded as MutableState<Any?>, 3)
                            composer.updateRememberedValue(onMenuClick)
                        }
                        IconButton(
                            onClick = onMenuClick as () -> Unit,
                            content = composable(ChatSettingsScreenLambda12(10, 0.toByte())),
                        )
                        // expanded.value is read during composition, so a change to it recomposes
                        // this Box and opens or closes the menu.
                        val isExpanded = expanded.value
                        var onDismiss = composer.rememberedValue()
                        if (onDismiss == Composer.Empty) {
                            onDismiss = ChatHomeLambda5(expanded as MutableState<Any?>, 4)
                            composer.updateRememberedValue(onDismiss)
                        }
                        DropdownMenu(
                            expanded = isExpanded,
                            onDismissRequest = onDismiss as () -> Unit,
                            content = composable(rememberComposableLambda(1512960766, true, ChatHomeKtLambda4(repository, model, expanded, linkedState))),
                        )
                    } }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    // Each item's handler is re-created only when the instance it closes over
                    // changes: the first item depends on repository, the other two on model.
                    val repositoryChanged = composer.changedInstance(repository)
                    var onFirstItemClick = composer.rememberedValue()
                    if (repositoryChanged || onFirstItemClick == Composer.Empty) {
                        // The menu is closed before the action runs, and repository.myPk.value is
                        // read at click time, not when the handler was built.
                        onFirstItemClick = { expanded.value = false; ChatHomeLambda36(6, repository.myPk.value, linkedState)() }
                        composer.updateRememberedValue(onFirstItemClick)
                    }
                    compose(composer) { DropdownMenuItem(
                        text = composable(ChatSettingsScreenLambda12(11, 0.toByte())),
                        onClick = onFirstItemClick as () -> Unit,
                        leadingIcon = composable(ChatSettingsScreenLambda12(12, 0.toByte())),
                    ) }
                    val modelChanged = composer.changedInstance(model)
                    var onSecondItemClick = composer.rememberedValue()
                    if (modelChanged || onSecondItemClick == Composer.Empty) {
                        onSecondItemClick = ChatHomeLambda23(model, expanded, 4)
                        composer.updateRememberedValue(onSecondItemClick)
                    }
                    compose(composer) { DropdownMenuItem(
                        text = composable(ChatSettingsScreenLambda12(13, 0.toByte())),
                        onClick = onSecondItemClick as () -> Unit,
                        leadingIcon = composable(ChatSettingsScreenLambda12(14, 0.toByte())),
                    ) }
                    // changedInstance is called again for the third item because each call also
                    // takes a slot in the composer, and that sequence must match on every
                    // recomposition.
                    val modelChangedAgain = composer.changedInstance(model)
                    var onThirdItemClick = composer.rememberedValue()
                    if (modelChangedAgain || onThirdItemClick == Composer.Empty) {
                        onThirdItemClick = ChatHomeLambda23(model, expanded, 5)
                        composer.updateRememberedValue(onThirdItemClick)
                    }
                    compose(composer) { DropdownMenuItem(
                        text = composable(ChatSettingsScreenLambda12(3, 0.toByte())),
                        onClick = onThirdItemClick as () -> Unit,
                        leadingIcon = composable(ChatSettingsScreenLambda12(4, 0.toByte())),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
