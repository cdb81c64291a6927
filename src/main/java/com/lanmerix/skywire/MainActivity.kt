package com.lanmerix.skywire

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.AppVisibility
import com.lanmerix.skywire.core.DeepLinks
import com.lanmerix.skywire.core.PhoneContacts
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.settings.UnlockActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The launcher activity: hosts the Compose UI and takes the links handed to the app. A fragment
 * activity, so that the biometric gate can prompt from it; while the app lock is on and the app
 * is locked, the unlock screen comes first.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        offer(intent)
        setContent(content = composable(`ComposableSingletons$MainActivityKt`.`_lambda$_110185718`))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        offer(intent)
    }

    override fun onStart() {
        super.onStart()
        AppVisibility.foreground.value = true
    }

    override fun onResume() {
        super.onResume()
        AppVisibility.resumeCount.value = AppVisibility.resumeCount.value + 1
        lifecycleScope.launch {
            if (AppPreferences(this@MainActivity).boolean("app_lock_enabled", false).first() && AppLock.locked.value) {
                startActivity(Intent(this@MainActivity, UnlockActivity::class.java))
            }
        }
    }

    override fun onStop() {
        AppVisibility.foreground.value = false
        super.onStop()
    }

    // A contact row from the Contacts app, or a skychat:// link.
    private fun offer(intent: Intent?) {
        if (PhoneContacts.offer(this, intent)) return
        intent?.data?.takeIf { intent.action == Intent.ACTION_VIEW }?.let { DeepLinks.offer(it) }
    }
}
