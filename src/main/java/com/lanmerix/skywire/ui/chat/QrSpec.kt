package com.lanmerix.skywire.ui.chat

import androidx.annotation.StringRes

/** Address to show as a QR code, with the title and help strings for its screen. */
data class QrSpec(
    val address: String,
    @StringRes val title: Int,
    @StringRes val help: Int,
    val titleArg: String? = null,
    val inviteGid: String? = null,
)
