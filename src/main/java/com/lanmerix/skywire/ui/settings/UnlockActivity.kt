package com.lanmerix.skywire.ui.settings

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.ui.components.BiometricGate
import com.lanmerix.skywire.ui.components.SecureWindowKt
import com.lanmerix.skywire.ui.theme.SkywireTheme
import java.security.MessageDigest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The app lock's screen. With a password stored it asks for it (or for biometrics) and unlocks
 * the app ([AppLock.locked] = false); without one, or after Settings › change password, it sets
 * the password.
 */
class UnlockActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = AppPreferences(this)
        // A locked app is not left by going back: the task goes to the background instead.
        onBackPressedDispatcher.addCallback(this) { if (AppLock.locked.value) moveTaskToBack(true) else { changing = false; finish() } }
        // Biometrics unlock through AppLock directly.
        lifecycleScope.launch { AppLock.isLocked.drop(1).first { !it }; finish() }
        lifecycleScope.launch {
            val stored = prefs.string(KEY_PASSWORD).first()
            val setting = stored == null || changing
            setContent {
                SkywireTheme {
                    SecureWindowKt.SecureWindow(0, currentComposer)
                    UnlockScreen(setting) { entered ->
                        when {
                            setting -> {
                                lifecycleScope.launch {
                                    prefs.putString(KEY_PASSWORD, hash(entered))
                                    changing = false
                                    AppLock.locked.value = false
                                    finish()
                                }
                                true
                            }
                            hash(entered) == stored -> {
                                AppLock.locked.value = false
                                finish()
                                true
                            }
                            else -> false
                        }
                    }
                }
            }
        }
    }

    companion object {
        /** The stored password's SHA-256, in AppPreferences. */
        const val KEY_PASSWORD = "app_lock_password"

        /** Set by Settings › change password: the next unlock sets a new password. */
        @Volatile
        @JvmField
        var changing = false

        fun hash(password: String): String =
            MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

@Composable
private fun UnlockScreen(setting: Boolean, onSubmit: (String) -> Boolean) {
    var text by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(if (setting) R.string.unlock_set_title else R.string.unlock_title), style = MaterialTheme.typography.headlineSmall)
            OutlinedTextField(
                value = text,
                onValueChange = { text = it; wrong = false },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.unlock_password)) },
                supportingText = if (wrong) { { Text(stringResource(R.string.unlock_wrong)) } } else null,
                isError = wrong,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
            )
            Button(onClick = { wrong = !onSubmit(text) }, enabled = text.isNotEmpty()) {
                Text(stringResource(if (setting) R.string.unlock_set_button else R.string.unlock_button))
            }
            if (!setting) BiometricGate()
        }
    }
}
