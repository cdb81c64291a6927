/*
 * Resolves a media source to a local file through mediaFile and publishes it in the state.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import java.io.File

private suspend fun loadRoundVideoFile(vm: ChatViewModel, source: String, state: MutableState<File?>) {
    state.value = mediaFile(vm, source)
}
