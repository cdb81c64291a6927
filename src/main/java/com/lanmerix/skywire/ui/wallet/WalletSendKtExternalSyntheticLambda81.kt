/*
 * Holds three untyped values and, on invoke, casts them to what the branch chosen by `$r8$classId`
 * expects and runs one action. The actions update the send draft, switch wallets, open a
 * transaction page, paste clipboard text, restore a wallet, select a coin or parse a bulk
 * destination list. The constructor arguments must match the chosen id, or a cast throws
 * ClassCastException. Every branch returns Unit.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta

@Suppress("UNCHECKED_CAST")
class `WalletSendKt$$ExternalSyntheticLambda81`(first: Any?, second: Any?, third: Any?, classId: Int) : () -> Any? {
    @JvmField
    val `$r8$classId`: Int = classId
    @JvmField
    val `f$0`: Any? = first
    @JvmField
    val `f$1`: Any? = second
    @JvmField
    val `f$2`: Any? = third

    override fun invoke(): Any? {
        // Ids 0 to 5 each have their own branch, and any other value falls to the bulk-parse
        // branch.
        when (`$r8$classId`) {
            0 -> {
                val walletViewModel = `f$0` as WalletViewModel
                val coinSpec = `f$1` as CoinSpec
                val amount = `f$2` as Double
                walletViewModel.updateSend(`WalletUiKt$$ExternalSyntheticLambda2`(2, coinSpec, amount))
                return Unit
            }
            1 -> {
                val walletViewModel = `f$0` as WalletViewModel
                val walletMeta = `f$1` as WalletMeta
                val mutableState = `f$2` as MutableState<Any?>
                // The id is read first, so the lambda handed to action captures only the id and
                // not the WalletMeta.
                val id = walletMeta.id
                walletViewModel.action { walletViewModel.useWallet(id) }
                mutableState.value = null
                return Unit
            }
            2 -> {
                val urlFormat = `f$0` as String
                val cachedTx = `f$1` as CachedTx
                val context = `f$2` as Context
                // urlFormat needs one string placeholder for the txid. For example, a format
                // ending in /tx/%s with txid ab12 gives a URI ending in /tx/ab12.
                val format = String.format(urlFormat, cachedTx.txid)
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(format)))
                return Unit
            }
            3 -> {
                val clipboardManager = `f$0` as ClipboardManager
                val targetState = `f$1` as MutableState<Any?>
                val errorState = `f$2` as MutableState<Any?>
                val text: AnnotatedString? = clipboardManager.getText()
                val trimmed = text?.text?.trim()
                // An empty clipboard leaves both states untouched. Whitespace-only text still
                // writes an empty string and clears the error.
                if (trimmed != null) {
                    targetState.value = trimmed
                    errorState.value = null
                }
                return Unit
            }
            4 -> {
                val walletViewModel = `f$0` as WalletViewModel
                val onDone = `f$1` as () -> Any?
                // Mask 2: the second parameter takes its default value.
                walletViewModel.restoreWallet((`f$2` as MutableState<*>).value as String? ?: "", onDone = { onDone() })
                return Unit
            }
            5 -> {
                val onSelect = `f$0` as (Any?) -> Any?
                val coinSpec = `f$1` as CoinSpec
                (`f$2` as MutableState<Any?>).value = null
                // The state is cleared before onSelect runs, so the callback already sees it as
                // null.
                onSelect.invoke(coinSpec.id)
                return Unit
            }
            else -> {
                val onBatch = `f$0` as (Any?) -> Any?
                val lines = `f$1` as MutableState<*>
                val error = `f$2` as MutableState<BulkParse?>
                val trimmedLines = ArrayList<String>()
                for (line in (lines.value as String).lines()) {
                    trimmedLines.add(line.trim())
                }
                val nonEmpty = ArrayList<IndexedValue<String>>()
                for (indexedLine in trimmedLines.withIndex()) {
                    if (indexedLine.value.length > 0) {
                        nonEmpty.add(indexedLine)
                    }
                }
                val parse: BulkParse = run {
                    if (nonEmpty.isEmpty()) {
                        return@run BulkParse.Empty.INSTANCE
                    }
                    val destinations = ArrayList<DestDraft>()
                    // Field count of the first accepted line; every later line must match it.
                    var columns = 0
                    for (indexedLine in nonEmpty) {
                        val lineNumber = indexedLine.index + 1
                        val fields = ArrayList<String>()
                        for (field in indexedLine.value.split(',')) {
                            fields.add(field.trim())
                        }
                        // A trailing comma, as in "a,1,", produces an empty third field, so the
                        // line is rejected.
                        if (fields.size !in 2..3 || fields.any { it.isEmpty() }) {
                            return@run BulkParse.BadLine(lineNumber)
                        }
                        if (columns != 0 && fields.size != columns) {
                            return@run BulkParse.MixedHours(lineNumber)
                        }
                        columns = fields.size
                        destinations.add(DestDraft(fields[0], fields[1], if (2 < fields.size) fields[2] else ""))
                    }
                    BulkParse.Ok(destinations)
                }
                // Only Ok reaches onBatch. Empty, BadLine and MixedHours go to the error state,
                // which is left unchanged on success.
                if (parse is BulkParse.Ok) {
                    onBatch.invoke(parse.destinations)
                } else {
                    error.value = parse
                }
                return Unit
            }
        }
    }
}
