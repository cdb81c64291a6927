package com.lanmerix.skywire.ui.chat

import androidx.biometric.internal.BiometricViewModel
import androidx.compose.material3.IconKt
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose

/** Delete icon of the recording bar, drawn in [tint]. */
class ComposerLambda14(
    private val tint: Long,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        // The body is skipped when the change bits mark it unchanged and skipping is allowed.
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
            // The icon's content description comes from chat_rec_delete.
            IconKt.Icon_ww6aTOc_2(
                BiometricViewModel.CallbackListener.getDelete(),
                compose(composer) { stringResource(R.string.chat_rec_delete) },
                null,
                tint,
                composer,
                0,
                4,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
