/*
 * Opens a system settings screen and shows a short toast with `s` when none can be started. With
 * which 0 it launches the VPN settings action once; otherwise it tries a list of tethering screens
 * in order and stops at the first that starts. Every intent gets FLAG_ACTIVITY_NEW_TASK so it can
 * be started from a context that isn't an Activity.
 */
package com.lanmerix.skywire.ui.vpn

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast

internal class VpnScreenOpenSettings(
    private val context: Context,
    // toast shown when no settings screen could be opened
    private val s: String,
    // 0 opens the VPN settings, anything else the tethering settings
    private val which: Int,
) : Function0<Unit> {

    /**
     * Invoke the class instance as a function
     */
    override fun invoke() {
                when (which) {
            0 -> {
                // runCatching turns any failure from startActivity, not only
                // ActivityNotFoundException, into the toast.
                runCatching {
                    context.startActivity(
                        Intent(Settings.ACTION_VPN_SETTINGS).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                        ),
                    )
                }.onFailure {
                    Toast
                        .makeText(
                            context,
                            s,
                            Toast.LENGTH_SHORT,
                        ).show()
                }
            }
            else -> {
                                // Order matters: the two explicit components of the system
                                // Settings app are tried first, and the general wireless settings
                                // action is the last resort when neither exists or may be
                                // launched.
                                val attempts =
                    listOf(
                        Intent(Intent.ACTION_MAIN).setClassName(
                            "com.android.settings",
                            "com.android.settings.Settings\$TetherSettingsActivity",
                        ),
                        Intent(Intent.ACTION_MAIN)
                            .setClassName("com.android.settings", "com.android.settings.TetherSettings"),
                        Intent(Settings.ACTION_WIRELESS_SETTINGS),
                    )
                // Stays false only when all three intents fail, which is the sole case that shows
                // the toast.
                var opened = false
                for (attempt in attempts) {
                    // Only these two exceptions are caught; any other exception from startActivity
                    // leaves the loop and the method, and no toast is shown.
                    try {
                        context.startActivity(attempt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        opened = true
                        break
                    } catch (e: ActivityNotFoundException) {
                        // try next
                    } catch (e: SecurityException) {
                        // try next
                    }
                }
                if (!opened) {
                    Toast
                        .makeText(
                            context,
                            s,
                            Toast.LENGTH_SHORT,
                        ).show()
                }
            }
        }
    }
}
