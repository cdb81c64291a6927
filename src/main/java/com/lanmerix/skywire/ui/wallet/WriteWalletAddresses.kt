package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri
import com.lanmerix.skywire.wallet.WalletMeta

// Writes one address per line; false when the stream can't be opened or writing fails.
internal fun writeWalletAddresses(
    context: Context,
    uri: Uri,
    wallet: WalletMeta,
): Boolean = runCatching {
    context.contentResolver.openOutputStream(uri)?.use { stream ->
        val body = (wallet.receiveAddresses + wallet.changeAddresses).joinToString("\n")
        stream.write(body.toByteArray(Charsets.UTF_8))
    } != null
}.getOrDefault(false)
