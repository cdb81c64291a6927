/*
 * Stops any chat audio, then stores the repository's HTTP authorization value in the state.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatAudioPlayer

private suspend fun loadVideoAuth(vm: ChatViewModel, state: MutableState<String?>) {
    ChatAudioPlayer.stop()
    state.value = vm.repo.http.authorization()
}
