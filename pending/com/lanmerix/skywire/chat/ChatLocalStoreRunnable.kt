/*
 * A Runnable that uses an integer tag to pick one of six small jobs on the target object it was
 * given: deleting a file, showing the soft keyboard for a view, loading an emoji font for a
 * loader's callback, sending process-level pause and stop lifecycle events, telling a barcode view
 * its rotation changed, or resetting an autofocus manager and rescheduling focus. The target is
 * cast to the type its tag expects, so a mismatched pair throws ClassCastException when run. Any
 * tag other than 0 to 4 takes the autofocus branch.
 */
package com.lanmerix.skywire.chat

import android.content.Context
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat
import androidx.datastore.core.AtomicInt
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.camera.`AutoFocusManager$2`
import java.io.File
import java.nio.MappedByteBuffer
import kotlin.text.RegexKt
import kotlin.text.UStringsKt
import okhttp3.Dispatcher

class ChatLocalStoreRunnable(private val classId: Int, private val target: Any) :
    Runnable {
    /**
     * Fetches font info, builds a typeface and metadata from the mapped font file, then passes the
     * result or any Throwable to the loader's callback while holding its lock; cleanUp runs once
     * the try is entered, whether the load succeeds or fails.
     */
    private fun loadFont(loader: FontRequestEmojiCompatConfig.FontRequestMetadataLoader) {
        // When the callback is already null, the early return also skips cleanUp, because it comes
        // before the try.
        synchronized(loader.mLock) {
            if (loader.mCallback == null) {
                // The callback has been unset, the process is cancelled.
                return
            }
        }
        val fontInfo: FontsContractCompat.FontInfo
        val resultCode: Int
        try {
            fontInfo = loader.retrieveFontInfo()
            resultCode = fontInfo.mResultCode
            if (resultCode == 2) {
                synchronized(loader.mLock) {}
            }
            // Any non-zero result code becomes an exception, which the catch below reports through
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException(
                    "fetchFonts result is not OK. " +
                            "($resultCode)",
                )
            }

            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val result = try {
                Trace.beginSection(
                    androidx.tracing.Trace.truncatedTraceSectionLabel("TypefaceCompat.createFromFontInfo"),
                )
                val typeface: Typeface? = try {
                    TypefaceCompat.sTypefaceCompatImpl.createFromFontInfo(
                        loader.mContext, arrayOf(fontInfo),
                        Typeface.NORMAL,
                    )
                } finally {
                    Trace.endSection()
                }
                val buffer: MappedByteBuffer? = UStringsKt.mmap(loader.mContext, fontInfo.mUri)
                // The load needs both the typeface and the mapped buffer, so a null in either one
                // is reported as a failure.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    Dispatcher(typeface, RegexKt.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock, so a callback cleared during loading gets
            // neither onLoaded nor onFailed.
            synchronized(loader.mLock) {
                loader.mCallback?.onLoaded(result)
            }
        } catch (t: Throwable) {
            synchronized(loader.mLock) {
                loader.mCallback?.onFailed(t)
            }
        } finally {
            loader.cleanUp()
        }
    }

    override fun run() {
        when (classId) {
            // The Boolean returned by delete is ignored, so a missing or locked file is passed
            // over without any error.
            0 -> (target as File).delete()
            1 -> {
                val view = target as View
                val imm = view.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE,
                ) as InputMethodManager
                imm.showSoftInput(view, 0)
            }

            2 -> loadFont(target as FontRequestEmojiCompatConfig.FontRequestMetadataLoader)
            3 -> {
                val processLifecycleOwner = target as ProcessLifecycleOwner
                val registry: LifecycleRegistry = processLifecycleOwner.registry
                // ON_PAUSE is sent only when no activity is resumed, and pauseSent records it so
                // the stop check below can require a pause first.
                if (processLifecycleOwner.resumedCounter == 0) {
                    processLifecycleOwner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // Example: resumed 0 and started 0 sends ON_PAUSE and then ON_STOP, while resumed
                // 0 and started 1 sends only ON_PAUSE and leaves stopSent as it was.
                if (processLifecycleOwner.startedCounter == 0 && processLifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.stopSent = true
                }
            }

            // The AtomicInt's delegate must be a BarcodeView for this cast to succeed.
            4 -> ((target as AtomicInt).delegate as BarcodeView).rotationChanged()
            else -> {
                val afm = target as `AutoFocusManager$2`
                val outerAfm = afm.`this$0`
                // The outer manager's focusing flag is cleared before autoFocusAgainLater is
                // called on it.
                outerAfm.focusing = false
                outerAfm.autoFocusAgainLater()
            }
        }
    }
}
