package com.lanmerix.skywire.ui.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.lanmerix.skywire.ui.theme.SkywireTheme

/**
 * The chat on its own: opened from the incoming-call notification, and again after a group or
 * channel is left or deleted. Back at the chat's home closes it.
 */
class ChatHomeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SkywireTheme {
                ChatScreen(onBack = { finish() })
            }
        }
    }
}
