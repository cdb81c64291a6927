package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.compose

/** The library composables that the Java label lambdas of the mail screen draw. */
object MailLabel {
    /** A string resource as text. */
    @JvmStatic
    fun text(composer: Composer, res: Int) = compose(composer) { Text(stringResource(res)) }

    /** An 18 dp icon without description. */
    @JvmStatic
    fun icon(composer: Composer, icon: ImageVector) = compose(composer) { Icon(icon, null, Modifier.size(18.dp)) }

    /** A gap of [gap] dp, then a string resource as text. */
    @JvmStatic
    fun spacedText(composer: Composer, gap: Float, res: Int) = compose(composer) {
        Spacer(Modifier.width(gap.dp))
        Text(stringResource(res))
    }
}
