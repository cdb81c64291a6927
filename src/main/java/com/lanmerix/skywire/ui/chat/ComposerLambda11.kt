/*
 * Launches one of seven activity-result requests through a single launcher, chosen by classId. The
 * generic casts are unchecked, so each launcher has to be registered with a contract whose input
 * matches its branch: a String for a MIME type or permission, a PickVisualMediaRequest or
 * ScanOptions. Branch 1 and the else branch both launch an empty PickVisualMediaRequest.
 */
package com.lanmerix.skywire.ui.chat

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import com.journeyapps.barcodescanner.ScanOptions

/** Starts the composer's pickers, the permission request and the QR scanner, selected by [classId]. */
class ComposerLambda11(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> (launcher as ManagedActivityResultLauncher<String, *>).launch("*/*")
            1 -> (launcher as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(PickVisualMediaRequest())
            2 -> (launcher as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.POST_NOTIFICATIONS)
            3 -> (launcher as ManagedActivityResultLauncher<String, *>).launch("application/json")
            4 -> (launcher as ManagedActivityResultLauncher<String, *>).launch("audio/*")
            // The scan accepts only QR codes and keeps the screen orientation fixed.
            5 -> (launcher as ManagedActivityResultLauncher<ScanOptions, *>).launch(ScanOptions().apply {
                setDesiredBarcodeFormats(listOf("QR_CODE"))
                setBeepEnabled(false) // no beep on a successful scan
                setOrientationLocked(true)
            })
            else -> (launcher as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(
                PickVisualMediaRequest(),
            )
        }
    }
}
