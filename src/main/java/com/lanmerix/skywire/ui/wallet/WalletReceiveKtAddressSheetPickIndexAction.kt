/*
 * Writes the chosen receive index into the view model's state, then calls onPicked once the write
 * succeeds.
 */
package com.lanmerix.skywire.ui.wallet

class WalletReceiveKtAddressSheetPickIndexAction(index: Int, private val viewModel: WalletViewModel, private val onPicked: Function0<Unit>) : Function0<Unit> {
	private val index = index

    override fun invoke() {
        val state = viewModel.mutable
        // Retry until the picked index is stored atomically
        while (true) {
            val value = state.value
            // copy keeps every other field. A failed compareAndSet means the value changed since
            // it was read, so the loop rereads it.
            if (state.compareAndSet(value, value.copy(receiveIndex = index))) {
                break
            }
        }
        onPicked()
    }
}
