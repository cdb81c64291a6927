package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.flow.update

// The WalletViewModel calls the screens make: each starts its step as the model's action.

/** A send-form update given as one of the merged update classes. */
@Suppress("UNCHECKED_CAST")
fun WalletViewModel.updateSend(transform: Function1<Any?, Any?>) = updateSend { transform(this) as SendState }

internal fun WalletViewModel.addCoin(
    onDone: () -> Unit, kind: AddCoinKind, name: String, ticker: String, nodeUrl: String, icon: String,
    contract: String, decimals: String,
) = if (kind == AddCoinKind.FIBER) addFiberCoin(name, ticker, nodeUrl, icon, onDone)
else addErc20Token(name, ticker, contract, decimals, icon, onDone)

fun WalletViewModel.addFiberCoin(name: String, ticker: String, nodeUrl: String, icon: String?, onDone: () -> Unit) =
    action { runAction { addFiberCoinAndSelect(name, ticker, nodeUrl, icon.orEmpty(), onDone) } }

fun WalletViewModel.addErc20Token(name: String, ticker: String, contract: String, decimals: String, icon: String?, onDone: () -> Unit) =
    action { runAction { addErc20TokenAndSelect(name, ticker, decimals, contract, icon.orEmpty(), onDone) } }

/** The key a picked icon is stored under: its file name in coin_icons. */
fun WalletViewModel.iconKeyFor(picked: String): String = picked

fun WalletViewModel.changeAddress(text: String) = updateSend { copy(changeAddress = text.trim(), plan = null) }

fun WalletViewModel.sharePercent(value: Float) = updateSend { copy(sharePercent = Math.round(value).coerceIn(10, 100), plan = null) }

fun WalletViewModel.clearInputs() = updateSend { copy(inputs = emptySet(), plan = null) }

fun WalletViewModel.clearMessage() = messageShown()

fun WalletViewModel.selectReceiveAddress(index: Int) = mutable.update { it.copy(receiveIndex = index.coerceAtLeast(0)) }

fun WalletViewModel.scanUtxos() = loadUtxos()

fun WalletViewModel.generateNewAddress(onDone: (String) -> Any?) = action { runAction { generateNewAddressStep { onDone(it) } } }

fun WalletViewModel.nextReceiveAddress() = WalletManageLambda54(1, this)()

fun WalletViewModel.saveNodeUrls(urls: List<String>) = action { runAction { saveNodeUrls(urls, null) } }

/** Done on the result screen: the send form starts over, then [then] runs. */
fun WalletViewModel.onDone(then: () -> Unit) = SendAction(5, this, then)()

/** Back from the result screen: the result is cleared, then [then] runs. */
fun WalletViewModel.onBack(then: () -> Unit) = SendAction(7, this, then)()

/** Removes [meta]; the text to show afterwards. */
suspend fun WalletViewModel.deleteWallet(meta: WalletMeta): String {
    var shown = ""
    runAction { removeWallet(meta.id) { shown = application.getString(com.lanmerix.skywire.R.string.wallet_coin_removed, it) } }
    return shown
}

/**
 * Checks the quiz [answers] (word position to typed word) against the draft phrase. All right: the
 * wallet is added and [onVerified] runs. Returns the positions answered wrong or not at all.
 */
fun WalletViewModel.submitQuiz(answers: Map<Int, String>, onVerified: () -> Unit): Map<Int, String> {
    val draft = mutable.value.draft
    val words = draft.seed.orEmpty().split(" ")
    val wrong = draft.quizPositions.filter { p -> answers[p]?.trim()?.lowercase() != words.getOrNull(p - 1) }
        .associateWith { answers[it].orEmpty() }
    if (wrong.isEmpty()) action { runAction { submitQuiz(draft, draft.seed.orEmpty(), onVerified) } }
    return wrong
}
