/*
 * Wraps 30 no-argument bodies in one callable, choosing the body by classId. Most return
 * kotlinx.serialization serializers for lists, maps or classes, fresh Compose mutable states,
 * Unit, or true. Branch 0 loads the BIP-39 word list and branch 27 builds its word-to-index map.
 */
package com.lanmerix.wallet

import androidx.compose.runtime.mutableStateOf
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.ui.settings.SettingsViewModel
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.wallet.btc.BtcEsploraClient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

/** Merged no-argument lambdas; [classId] selects which body runs. */
class Bip39ExternalSyntheticLambda0(
    val classId: Int
) : () -> Any? {

    /**
     * The settings view model is ignored; this constructor only fixes classId at 14, which returns
     * Unit.
     */
    constructor(model: SettingsViewModel) : this(14)

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Reads the list straight from the resource on each call rather than through
                // Bip39.words, so each call repeats the read and the size check.
                val stream = Bip39::class.java.getResourceAsStream("/bip39/english.txt")
                    ?: error("bip39/english.txt missing from resources")
                val lines = stream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
                // Fails unless exactly 2048 non-blank lines remain after trimming.
                check(lines.size == 2048) { "wordlist must hold 2048 words, got ${lines.size}" }
                lines
            }
            1 -> ListSerializer(String.serializer())
            2 -> MapSerializer(String.serializer(), String.serializer())
            3 -> ListSerializer(DexOrder.serializer())
            4 -> Unit
            5 -> Unit
            // Each call returns a new independent state, so callers do not share one holder.
            6 -> mutableStateOf("")
            7 -> mutableStateOf("")
            8 -> mutableStateOf(false)
            9 -> Unit
            10 -> mutableStateOf(false)
            11 -> Unit
            12 -> mutableStateOf("")
            13, 14 -> Unit
            15 -> true
            16 -> mutableStateOf("")
            17 -> mutableStateOf(false)
            18 -> mutableStateOf(false)
            19 -> ListSerializer(String.serializer())
            20 -> serializer<CoinKind>()
            21 -> ListSerializer(String.serializer())
            22 -> ListSerializer(String.serializer())
            23 -> ListSerializer(String.serializer())
            24 -> serializer<Derivation>()
            25 -> ListSerializer(CachedTx.serializer())
            26 -> MapSerializer(String.serializer(), ULong.serializer())
            // Maps each word to its position, e.g. the first word to 0; this touches Bip39.words,
            // loading it on first use.
            27 -> Bip39.words.withIndex().associate { (index, word) -> word to index }
            28 -> ListSerializer(BtcEsploraClient.Vin.serializer())
            else -> ListSerializer(BtcEsploraClient.Vout.serializer())
        }
    }
}
