package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.connect
import com.lanmerix.skywire.ui.dex.DexModelsKt.isMarketPk
import com.lanmerix.skywire.core.SkydexProfile
import com.lanmerix.skywire.core.argValue
import kotlinx.coroutines.flow.update

/**
 * Connect to the market whose key is in [DexUiState.entry]: points the client app at it,
 * waits for its web UI and connects; throws on failure.
 */
internal suspend fun DexViewModel.connect() {
    val pk = (mutable.value.entry).trim()
    // A bad key throws here, before the client is stopped or changed.
    if (!isMarketPk(pk)) throw IllegalStateException(application.getString(R.string.dex_error_invalid_key))
    val visor = visor
    val current = visor.app("skydex-client")
    // Stop the client before changing its args; best-effort.
    try { visor.updateApp("skydex-client", status = 0) } catch (_: Throwable) { }

    // Set the market key in the client's args, replacing an existing one.
    val args = current.args
    // Matches any MARKET_PK alias, either as "flag value" or "flag=value".
    val idx = args.indexOfFirst { a -> DexArgs.MARKET_PK.any { a == it || a.startsWith("$it=") } }
    val newArgs = when {
        // No flag yet: append the first alias and the key as two args.
        idx < 0 -> args + listOf(DexArgs.MARKET_PK.first(), pk)
        // Inline form keeps the flag name and swaps only the value.
        args[idx].contains('=') -> args.toMutableList().also { it[idx] = "${args[idx].substringBefore('=')}=$pk" }
        // Separate form replaces the following arg; a trailing flag gets the key appended.
        idx + 1 < args.size -> args.toMutableList().also { it[idx + 1] = pk }
        else -> args + pk
    }.joinToString(" ") { arg ->
        when {
            // Args with spaces are single-quoted, with inner quotes escaped: a b's becomes 'a
            // b'\''s'.
            arg.contains(' ') && arg.startsWith("\"") -> "'" + arg.replace("'", "'\\''") + "'"
            // An arg already starting with a single quote is wrapped in double quotes instead.
            arg.contains(' ') && arg.startsWith("'") -> "\"$arg\""
            arg.contains(' ') -> "'" + arg.replace("'", "'\\''") + "'"
            else -> arg
        }
    }
    val updated = visor.updateApp("skydex-client", args = newArgs, status = 1)
    mutable.update { it.copy(app = updated) }

    // Port of the client's web UI, taken from its address arg; 8051 when none is set.
    val front = argValue(updated.args, SkydexProfile.ADDR).orEmpty()
    val port = front.substringAfterLast(':').toIntOrNull() ?: 8051
    val base = "http://127.0.0.1:$port/"

    // Await the client's web UI before connecting.
    check(awaitUi(base)) { application.getString(R.string.dex_error_no_answer, base) }
    importLegacy(base)
    val status = skydex.connect(pk, base)
    saveRecent(SavedMarket(pk, status.marketName, System.currentTimeMillis()))
    mutable.update { it.copy(uiUrl = base, market = status, tab = DexTab.MARKET) }
}
