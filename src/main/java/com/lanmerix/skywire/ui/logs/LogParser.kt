package com.lanmerix.skywire.ui.logs

import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.wallet.SendState
import com.lanmerix.wallet.PeerInfo
import com.lanmerix.wallet.UtxoRecord
import com.lanmerix.wallet.lanmerix.PendingInfo

/** One log line split into its parts; [level] is null when the line names none. */
data class LogLine(val raw: String, val time: String?, val level: String?, val module: String?, val message: String)

/**
 * Splits log lines of the form `[time] LEVEL [module]: message`, every part but the message
 * optional; `module: message` without brackets also names the module. Levels are read in any case
 * and in their four-letter forms (ERRO, WARN, INFO, DEBU, TRAC, FATA, PANI).
 */
object LogParser {
    private val LEVELS = mapOf(
        "error" to "error", "erro" to "error", "fatal" to "fatal", "fata" to "fatal", "panic" to "fatal",
        "pani" to "fatal", "warning" to "warn", "warn" to "warn", "info" to "info", "debug" to "debug",
        "debu" to "debug", "trace" to "trace", "trac" to "trace",
    )
    private val MODULE = Regex("""^([\w\-]+):\s+(.*)$""")

    fun parse(raw: String): LogLine {
        var rest = raw.trim()
        var time: String? = null
        var module: String? = null
        // A leading bracket is the time, unless a colon follows it: then it names the module.
        bracket(rest)?.let { (inside, after) ->
            if (after.startsWith(":")) { module = inside; rest = after.drop(1).trimStart() } else { time = inside; rest = after.trimStart() }
        }
        val word = rest.takeWhile { it.isLetter() }
        val level = LEVELS[word.lowercase()]?.takeIf { rest.length == word.length || rest[word.length].isWhitespace() || rest[word.length] == '[' }
        if (level != null) rest = rest.drop(word.length).trimStart()
        if (module == null) {
            val b = bracket(rest)
            if (b != null) { module = b.first; rest = b.second.removePrefix(":").trimStart() }
            else MODULE.matchEntire(rest)?.let { module = it.groupValues[1]; rest = it.groupValues[2] }
        }
        return LogLine(raw, time, level, module, rest)
    }

    /** The text inside a leading `[...]` and what follows it, or null. */
    private fun bracket(s: String): Pair<String, String>? {
        if (!s.startsWith("[")) return null
        val end = s.indexOf(']')
        return if (end < 0) null else s.substring(1, end) to s.substring(end + 1)
    }

    /** Parses [lines] in order; an indented line without a level (a stack frame) takes the level of the line before. */
    fun parseAll(lines: List<String>): List<LogLine> {
        var last: String? = null
        return lines.map { raw ->
            val line = parse(raw)
            if (line.level == null && raw.firstOrNull()?.isWhitespace() == true) line.copy(level = last)
            else line.also { last = it.level }
        }
    }
}

/** Key and value lambdas of several screens' lists, picked by kind (merged by R8 into this class). */
class `LogParser$$ExternalSyntheticLambda0`(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The VPN app picker, favourites and servers.
        14 -> (p1 as InstalledApp).packageName
        15 -> "fav:" + (p1 as FavoriteRow).entry.pk
        16 -> (p1 as ServiceEntry).address
        // The wallet's node peers and pending transactions, a new address made, its address list and outputs.
        18 -> (p1 as PeerInfo).address
        19 -> (p1 as PendingInfo).txid
        20 -> Unit
        21 -> p1 as String
        24 -> (p1 as UtxoRecord).uxid
        // The send form's chosen inputs, cleared.
        else -> (p1 as SendState).copy(inputs = emptySet(), plan = null)
    }
}

/** Other names the callers give [`LogParser$$ExternalSyntheticLambda0`]. */
typealias LogParserItemKey = `LogParser$$ExternalSyntheticLambda0`
typealias LogParserLambda0 = `LogParser$$ExternalSyntheticLambda0`
typealias LogParserExternalSyntheticLambda0 = `LogParser$$ExternalSyntheticLambda0`
