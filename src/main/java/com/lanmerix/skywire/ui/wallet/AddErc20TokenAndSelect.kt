package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.R

// Validates the add-ERC20 form, persists the token, selects it, and calls
// onDone. Invalid input is thrown as an error carrying the user-facing message.
suspend fun WalletViewModel.addErc20TokenAndSelect(
    name: String,
    ticker: String,
    decimals: String,
    contract: String,
    icon: String,
    onDone: () -> Unit,
) {
    if (name.isBlank()) {
        error(
            application.getString(R.string.wallet_add_token_name_required),
        )
    }
    if (ticker.isBlank()) {
        error(
            application.getString(R.string.wallet_add_token_ticker_required),
        )
    }
    // Surrounding spaces are ignored, and anything that doesn't parse as an Int is rejected.
    val dec = decimals.trim().toIntOrNull()
    if (dec == null) {
        error(
            application.getString(R.string.wallet_add_token_decimals_invalid),
        )
    }
    // The token is persisted first so setSelectedCoin receives an id that exists.
    val spec = repo.addErc20Token(
        name = name,
        ticker = ticker,
        contract = contract,
        decimals = dec,
        iconUrl = icon,
    )
    repo.setSelectedCoin(spec.id)
    // Any thrown check or failure above skips this callback.
    onDone()
}
