/*
 * Decodes chat image bytes into display bitmaps and holds a shared cache for them. Decoding takes
 * two passes over the same byte array: the first reads only the dimensions to pick a power-of-two
 * sample size, and the second decodes the pixels at that size. The EXIF orientation tag is then
 * read from the bytes, and the bitmap is turned upright for the orientations it handles.
 */
package com.lanmerix.skywire.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.LruCache;

import java.io.ByteArrayInputStream;

/** Chat image rendering + compression. */
public abstract class ChatImages {

    /** 24 MiB of decoded bitmaps, sized by byte count. */
    public static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(25165824) {
        // Each entry is weighed by its pixel byte count, so the 25165824 limit passed to the cache
        // counts bytes, not entries.
        @Override public final int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /** Quality ladder for JPEG compression, highest first. */
    public static final int[] JPEG_QUALITIES = new int[]{92, 85, 75, 65, 55, 45};

    /** Decode for display: downsampled by powers of two while the longer side stays at least
     *  maxSidePx, then rotated according to the EXIF orientation tag. */
    public static Bitmap decode(int maxSidePx, byte[] bytes) {
        // The first pass sets inJustDecodeBounds, so only the image's width and height are filled
        // in and no pixels are allocated.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        // Bytes that are not a decodable image leave the width and height at zero or below, so
        // null is returned before any pixel decode is attempted.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int sample = 1;
        // The sample size doubles while halving it again still leaves the longer side at least
        // maxSidePx. For a 4000x3000 image and maxSidePx 1000: 4000/2 is 2000, so the sample
        // becomes 2; 4000/4 is 1000, so it becomes 4; 4000/8 is 500, so it stops at 4 and the
        // image decodes at about 1000x750.
        while (Math.max(width, height) / (sample * 2) >= maxSidePx) {
            sample *= 2;
        }
        decode.inSampleSize = sample;
        Bitmap raw = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
        if (raw == null) {
            return null;
        }
        int orientation;
        try {
            // Any failure while reading EXIF counts as orientation 1, so bad metadata only skips
            // the rotation and the decode still succeeds.
            orientation = new ExifInterface(new ByteArrayInputStream(bytes)).getAttributeInt("Orientation", 1);
        } catch (Throwable error) {
            orientation = 1;
        }
        float angle;
        if (orientation == 3) {
            angle = 180f;
        } else if (orientation == 6) {
            angle = 90f;
        } else if (orientation == 8) {
            angle = 270f;
        } else {
            // Orientation 1, and any other value besides 3, 6 and 8, returns the decoded bitmap
            // unrotated.
            return raw;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The rotation is applied around the whole bitmap with filtering on. For 90 and 270
        // degrees the width and height trade places.
        Bitmap rotated = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
        return rotated;
    }
}
