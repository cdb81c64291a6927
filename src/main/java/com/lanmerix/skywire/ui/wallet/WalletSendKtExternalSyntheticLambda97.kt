/*
 * Resets a boolean state to false and then launches one activity request through the stored
 * launcher. Id 0 starts a barcode scan, and any other id opens the visual media picker. The state
 * is already false by the time launch is called.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.ScanOptions
import java.util.Arrays

class `WalletSendKt$$ExternalSyntheticLambda97`(
    managedActivityResultLauncher: ManagedActivityResultLauncher<Any?, *>,
    mutableState: MutableState<Boolean>,
    classId: Int
) : () -> Any? {
    @JvmField
    val `$r8$classId`: Int = classId
    @JvmField
    val `f$0`: ManagedActivityResultLauncher<Any?, *> = managedActivityResultLauncher
    @JvmField
    val `f$1`: MutableState<Boolean> = mutableState

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val pendingScan = `f$1`
                pendingScan.value = false
                val scanOptions = ScanOptions()
                // Only QR codes are accepted. The beep-off and orientation-lock settings are
                // passed as extras to the scanning activity.
                scanOptions.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"))
                scanOptions.addExtra("BEEP_ENABLED", false)
                scanOptions.addExtra("SCAN_ORIENTATION_LOCKED", true)
                `f$0`.launch(scanOptions)
                return Unit
            }
            else -> {
                val pendingPick = `f$1`
                pendingPick.value = false
                // A default PickVisualMediaRequest, which in androidx asks for both images and
                // videos.
                `f$0`.launch(PickVisualMediaRequest())
                return Unit
            }
        }
    }
}
