/*
 * Decodes the text of a QR image at the given Uri; any exception thrown while decoding yields
 * null.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri

import com.lanmerix.skywire.ui.components.decodeQrImage

internal fun decodeQrText(context: Context, uri: Uri): String? = runCatching { decodeQrImage(context, uri) }.getOrNull()
