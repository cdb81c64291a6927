/*
 * Supplies one shared composable lambda that draws the apps section header inside a lazy grid
 * item, showing the localized apps title in small title style with small start and top padding.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R

/**
 * Source-stable `@Composable` lambdas hoisted out of ui.hub.
 */
public abstract class `ComposableSingletons$HubScreenKt` {
  public companion object {
    // Section header for the apps grid.
    @JvmField
    public val `_lambda$_1260047477`: @Composable LazyGridItemScope.() -> Unit = {
      Text(
        text = stringResource(R.string.hub_section_apps),
        modifier = Modifier.padding(start = 2.dp, top = 8.dp),
        style = MaterialTheme.typography.titleSmall,
      )
    }
  }
}
