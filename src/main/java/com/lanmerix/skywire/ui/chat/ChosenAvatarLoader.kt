/*
 * Returns whatever bytes the chosen state holds at call time, possibly null.
 */
package com.lanmerix.skywire.ui.chat

private class ChosenAvatarLoader(
    private val chosen: androidx.compose.runtime.MutableState<kotlin.ByteArray?>,
) : suspend () -> kotlin.ByteArray? {

    override suspend fun invoke(): kotlin.ByteArray? = chosen.value
}
