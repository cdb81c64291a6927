package com.lanmerix.skywire.ui.dex

/**
 * Find the `--market-pk` value in a DEX shell's `args`. The flag shows up either as
 * `--market-pk=KEY` or as `--market-pk` followed by a separate `KEY` entry; both forms
 * are accepted, as is the single-dash spelling. An empty value counts as missing.
 */
object DexArgs {
    val MARKET_PK = listOf("--market-pk", "-market-pk")

    fun marketPk(args: List<String>): String? {
        // The first matching flag decides, even when its value turns out empty.
        val key = run {
            for ((i, a) in args.withIndex()) {
                for (flag in MARKET_PK) {
                    // Everything after the first '=' is the value, so "--market-pk=a=b" yields
                    // "a=b".
                    if (a.startsWith("$flag=")) return@run a.substringAfter('=')
                    // A bare flag in last position has no value to take, so it is skipped and the
                    // scan goes on.
                    if (a == flag && i + 1 < args.size) return@run args[i + 1]
                }
            }
            null
        }
        return key?.takeIf { it.isNotEmpty() }
    }
}
