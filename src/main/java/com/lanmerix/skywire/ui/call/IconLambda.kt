/*
 * Keeps an icon's vector, description and tint, and draws that icon at 32 dp, centered in a box,
 * whenever the object is invoked from composable code.
 */
package com.lanmerix.skywire.ui.call

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class IconLambda(private val vector: ImageVector, private val contentDescription: String, private val tint: Color) {
  /**
   * Being an invoke operator, an instance can be called like a composable lambda.
   */
  @Composable
  operator fun invoke() {
    androidx.compose.foundation.layout.Box(contentAlignment = androidx.compose.ui.Alignment.Center) {
        Icon(vector,contentDescription,Modifier.size(32.dp),tint)
     }
  }
}
