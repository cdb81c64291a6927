package com.lanmerix.skywire.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

// The library calls of UpdateBannerKt (Java) that Java cannot make: composables and Dp/Color-mangled names.

fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

fun bannerSurface(modifier: Modifier, shape: Shape, colors: ColorScheme, shadowElevation: Float, borderWidth: Float, content: Any, composer: Composer) =
    compose(composer) {
        Surface(modifier, shape, colors.surfaceContainerHigh, shadowElevation = shadowElevation.dp,
            border = BorderStroke(borderWidth.dp, colors.outlineVariant), content = composable(content))
    }
