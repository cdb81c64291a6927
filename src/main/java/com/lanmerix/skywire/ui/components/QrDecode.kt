/*
 * Reads a QR payload from an in-memory bitmap or from an image URI. decodeQrImage reads the image
 * bounds first and picks a power-of-two sample size that keeps the longer side at or below 1600
 * px. It then decodes the downscaled bitmap, passes it to decodeQr and recycles it. decodeQr
 * copies the pixels into a ZXing luminance source and decodes with TRY_HARDER.
 */
package com.lanmerix.skywire.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.Collections

/** Decodes a QR code from [bitmap], or null when none is found. */
fun decodeQr(bitmap: Bitmap): String? {
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    val source = RGBLuminanceSource(width, height, pixels)
    val hints = Collections.singletonMap(DecodeHintType.TRY_HARDER, true)
    return runCatching {
        // runCatching turns any decode failure into null, and an empty payload is also reported as
        // null.
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
    }.getOrNull()?.takeIf { text -> text.isNotEmpty() }
}

/** Decodes a QR code from an image file [uri] (e.g. from the gallery). */
fun decodeQrImage(context: Context, uri: Uri): String? {
    // This first pass only fills outWidth and outHeight and does not allocate pixels.
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    var sample = 1
    // For a 4000x3000 image, 4000/1 and 4000/2 are both over 1600 but 4000/4 is 1000, so sample
    // ends at 4.
    while (maxOf(options.outWidth, options.outHeight) / sample > 1600) sample *= 2
    // The stream is opened again because the first one was consumed. A missing stream or a failed
    // decode returns null.
    val bitmap = context.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    } ?: return null
    return try {
        decodeQr(bitmap)
    } finally {
        // Runs even if decoding throws, so the bitmap's pixel memory is always released.
        bitmap.recycle()
    }
}
