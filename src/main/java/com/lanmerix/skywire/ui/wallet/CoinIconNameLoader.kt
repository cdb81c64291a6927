/*
 * Turns an image at a content Uri into a square PNG of at most 192 pixels a side in the coin_icons
 * folder, and returns the new file name.
 */
package com.lanmerix.skywire.ui.wallet

import android.net.Uri
import com.lanmerix.skywire.R

internal class CoinIconNameLoader(private val model: WalletViewModel, private val uri: Uri) : suspend () -> String {
    override suspend fun invoke(): String {
        val ctx = model.getApplication<android.app.Application>()
        // A stream that can't be opened or an image that can't be decoded both throw
        // IllegalArgumentException with the unreadable-icon message.
        val raw = ctx.contentResolver.openInputStream(uri)?.use { input ->
            android.graphics.BitmapFactory.decodeStream(input)
        } ?: throw IllegalArgumentException(ctx.getString(R.string.wallet_add_coin_icon_unreadable))
        // Center-crop to square, then downscale to a small PNG.
        val side = minOf(raw.width, raw.height)
        val cropped = android.graphics.Bitmap.createBitmap(
            raw, (raw.width - side) / 2, (raw.height - side) / 2, side, side,
        )
        // Example: a 400x300 image is cropped to 300x300 at x offset 50, then scaled to 192x192;
        // squares of 192 or less keep their size.
        val scaled = if (side > 192) android.graphics.Bitmap.createScaledBitmap(cropped, 192, 192, true) else cropped
        val dir = java.io.File(ctx.filesDir, "coin_icons").apply { mkdirs() }
        val name = "coin-${java.util.UUID.randomUUID().toString().take(8)}.png"
        val out = java.io.File(dir, name)
        out.outputStream().use { scaled.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return name
    }
}
