/*
 * Two public constructors take the same three types in different order and differ only in the
 * classId they fix. The (it, state, model) order gives 0 and the (model, it, state) order gives 1.
 * invoke then runs the matching click action.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

// Click handlers of the node and send screens; the constructor used decides the action.
internal class WalletNodeLambda17 private constructor(
    private val classId: Int,
    private val it: MutableState<Any?>,
    private val state: MutableState<Any?>,
    private val model: WalletViewModel,
) : Function0<Unit> {

    constructor(model: WalletViewModel, it: MutableState<Any?>, state: MutableState<Any?>) : this(1, it, state, model)

    constructor(it: MutableState<Any?>, state: MutableState<Any?>, model: WalletViewModel) : this(0, it, state, model)

    override fun invoke() {
        when (classId) {
            0 ->
                run {
                    // it must hold a WalletUiState here, and nodeUrls is read before the action
                    // lambda is built. state must hold a String.
                    val urls =
                        (it as MutableState<WalletUiState>).value.nodeUrls
                    model.action { model.saveNodeUrls(urls, `WalletNodeScreen$typed`((state as MutableState<String>).value)) }
                }
            else -> run {
                (it as MutableState<Boolean>).value = false
                model.buildPlan(WalletSendKtExternalSyntheticLambda17(state, 5) as () -> Unit)
            }
        }
    }
}
