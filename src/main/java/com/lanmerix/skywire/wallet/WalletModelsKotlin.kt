package com.lanmerix.skywire.wallet

// Kotlin-side names of the helpers in WalletModelsKt and WalletPricesKt.

val WalletMeta.addressScanPending: Boolean get() = WalletModelsKt.getAddressScanPending(this)

val WalletSnapshot.exposedAddresses: Set<String> get() = WalletModelsKt.getExposedAddresses(this)

fun coinTextFromUsd(spec: CoinSpec, usd: String, priceUsd: Double): String? = WalletPricesKt.coinTextFromUsd(spec, usd, priceUsd)
