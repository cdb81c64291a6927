/*
 * Two click handlers share this one Function0 class, and the secondary constructor that builds it
 * sets classId to pick one. classId 0 checks a new wallet node URL and adds it in the background.
 * Any other classId submits the add-coin form. Both constructors pack their arguments into the
 * same ten untyped fields by position, and invoke casts them back by position. So an argument's
 * place in a constructor must match the cast in its branch, or invoke throws a ClassCastException.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Fields are named after the add-node action; the add-coin action reuses them for its form state.
class LambdaAddNodeAction private constructor(
    val classId: Int,
    val ctx: Any,
    val newNodeTitle: Any,
    val scope: Any,
    val newNodeUrl: MutableState<Any?>,
    val nodeError: MutableState<Any?>,
    val items: MutableState<Any?>,
    val addingNode: MutableState<Any?>,
    val state: WalletViewModel,
    val consumed: MutableState<Any?>
) : Function0<Any?> {
    /**
     * Sets classId 0. Context, title and scope are stored as Any and cast back in branch 0.
     */
    constructor(
        ctx: Context,
        newNodeTitle: String,
        scope: CoroutineScope,
        newNodeUrl: MutableState<Any?>,
        nodeError: MutableState<Any?>,
        items: MutableState<Any?>,
        addingNode: MutableState<Any?>,
        state: WalletViewModel,
        consumed: MutableState<Any?>
    ) : this(0, ctx, newNodeTitle, scope, newNodeUrl, nodeError, items, addingNode, state, consumed)

    /**
     * Sets classId 1. Form fields go into node-named slots: onDone to ctx, erc20Input to
     * newNodeTitle, accountTypeSelected to scope, coinSelected to newNodeUrl, and emailPrompt,
     * scopeName, coinTypeSelected and scopes to the next four slots in order.
     */
    constructor(
        state: WalletViewModel,
        onDone: () -> Unit,
        coinSelected: MutableState<Any?>,
        emailPrompt: MutableState<Any?>,
        scopeName: MutableState<Any?>,
        coinTypeSelected: MutableState<Any?>,
        scopes: MutableState<Any?>,
        erc20Input: MutableState<Any?>,
        accountTypeSelected: MutableState<Any?>
    ) : this(
        1,
        onDone,
        erc20Input,
        accountTypeSelected,
        coinSelected,
        emailPrompt,
        scopeName,
        coinTypeSelected,
        state,
        scopes
    )

    override operator fun invoke() {
        // Only 0 selects the node branch, so any other classId runs the add-coin submission.
        when (classId) {
            0 -> {
                val context = ctx as Context
                val coroutineScope = scope as CoroutineScope
                val typed = `WalletNodeScreen$typed`(newNodeUrl.value as String)
                // Empty text returns with no error message and no change to any state.
                if (!typed.isEmpty()) {
                    val parsed: HttpUrl? = typed.toHttpUrlOrNull()
                    // A URL that OkHttp cannot parse sets the invalid message and stops before the
                    // duplicate check.
                    if (parsed == null) {
                        nodeError.value = context.getString(R.string.wallet_node_invalid)
                    } else {
                        val current: WalletUiState = items.value as WalletUiState
                        // The text counts as a duplicate if it equals newNodeTitle or is already
                        // in nodeUrls. For example, with nodeUrls [a, b], entering b shows the
                        // duplicate message and launches nothing.
                        if (typed == newNodeTitle || current.nodeUrls.contains(typed)) {
                            nodeError.value = context.getString(R.string.wallet_node_duplicate)
                        } else {
                            // The error is cleared and addingNode is set before the launch, so the
                            // form shows the busy state at once. walletNodeScreenAddNode receives
                            // the same states and can update them when it finishes.
                            nodeError.value = null
                            addingNode.value = true
                            coroutineScope.launch {
                                walletNodeScreenAddNode(
                                    state,
                                    typed,
                                    consumed,
                                    nodeError,
                                    addingNode
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // These names undo the slot mapping from the second constructor.
                @Suppress("UNCHECKED_CAST")
                val onDone = ctx as () -> Unit
                val erc20Input = newNodeTitle as MutableState<*>
                val accountTypeSelected = scope as MutableState<*>
                val coinSelected = newNodeUrl
                val emailPrompt = nodeError
                val scopeName = items
                val coinTypeSelected = addingNode
                val scopes = consumed
                // This is an identity comparison with FIBER, so a null or any other kind goes to
                // the ERC-20 path.
                if ((coinSelected.value as AddCoinKind?) === AddCoinKind.FIBER) {
                    // The Fiber path sends coinTypeSelected, and scopes may be null.
                    state.addFiberCoin(
                        emailPrompt.value as String,
                        scopeName.value as String,
                        coinTypeSelected.value as String,
                        scopes.value as String?,
                        onDone
                    )
                } else {
                    // The ERC-20 path sends erc20Input and accountTypeSelected instead of
                    // coinTypeSelected.
                    state.addErc20Token(
                        emailPrompt.value as String,
                        scopeName.value as String,
                        erc20Input.value as String,
                        accountTypeSelected.value as String,
                        scopes.value as String?,
                        onDone
                    )
                }
            }
        }
    }
}
