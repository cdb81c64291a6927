package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Hosts the page on top of the chat stack. Home gets [onBack] (leaving the tab); every other page
 * gets a back that pops the stack and leaves only when nothing is left to pop. Each page has its
 * own group, so switching pages drops the previous page's remembered state.
 */
@Composable
fun ChatPageRoot(page: ChatPage, vm: ChatViewModel, onBack: () -> Unit) {
    val back = remember(vm, onBack) { ChatHomeLambda36(1, vm, onBack) }
    Box(Modifier.fillMaxSize()) {
        key(page) {
            when (page) {
                ChatPage.Home -> ChatHome(vm, onBack)
                is ChatPage.Thread -> ThreadScreen(vm, page.key, back)
                is ChatPage.Contacts -> ContactsScreen(vm, page.pick, back)
                is ChatPage.ContactSettings -> ContactSettingsScreen(vm, page.pk, back)
                is ChatPage.NewContact -> NewContactScreen(vm, back)
                ChatPage.MyProfile -> MyProfileScreen(vm, back)
                ChatPage.Settings -> ChatSettingsScreen(vm, back)
                is ChatPage.GroupSettings -> GroupSettingsScreen(vm, page.gid, back)
                is ChatPage.AddAddress -> AddAddressScreen(vm, page.prefill, page.fromLink, back)
                is ChatPage.NewGroup -> NewGroupScreen(vm, page.channel, back)
                ChatPage.Search -> SearchScreen(vm, back)
                is ChatPage.Forward -> ForwardScreen(vm, page.fromKey, page.msgKey, back)
                is ChatPage.Image -> ImageViewer(vm, page.source, page.name, back)
                is ChatPage.Video -> VideoViewer(vm, page.source, page.name, page.startMs, back)
            }
        }
    }
}
