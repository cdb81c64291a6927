package com.lanmerix.skywire.ui.navigation

/** Routes pushed on top of a tab; the tab's bar slot stays selected while one of them shows. */
object Routes {
    val settingsPushed = setOf("diagnostics", "logs/{source}")
    val walletPushed = setOf(
        "wallet/create", "wallet/verify", "wallet/restore", "wallet/receive", "wallet/send",
        "wallet/result", "wallet/history", "wallet/tx/{txid}", "wallet/node", "wallet/nodeinfo",
        "wallet/wallets", "wallet/reveal/{walletId}", "wallet/addcoin",
    )
}
