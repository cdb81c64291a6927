/*
 * Opens the thread whose id is group.id each time the returned action runs.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.GroupInfo

private fun OpenGroupAction(ui: ChatViewModel, group: GroupInfo): () -> Unit = {
        ui.openThread(group.id)
    }
