package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import com.lanmerix.skywire.ui.compose

/** The send screen's "More" section, called with an explicit composer: a toggle and, while [expanded], the [content] below it. */
object WalletSendKt {
    @JvmStatic
    fun AdvancedOptions(expanded: Boolean, onToggle: Function0<*>, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
        compose(composer) {
            Column {
                TextButton(onClick = { onToggle() }) { Text(stringResource(R.string.wallet_more)) }
                if (expanded) content.invoke(currentComposer, 0)
            }
        }
    }
}
