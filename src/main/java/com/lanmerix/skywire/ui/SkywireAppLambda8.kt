/*
 * Handles two unrelated callbacks through one invoke, picked by switchField. With 0, captured is
 * the current tab route and arg is a Boolean direction. The neighbouring entry of TAB_ORDER is
 * stored in swipeTarget and then navigated to. With any other value, captured is a Context and arg
 * an UpdateNotice.Offer. The offer is dismissed, then either handed to the in-app download on the
 * settings screen or opened in a store app or a web page.
 */
package com.lanmerix.skywire.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.ui.navigation.TAB_ORDER
import com.lanmerix.skywire.ui.navigation.swipeTarget

/** Shared callback: 0 moves to the neighbouring tab after a swipe, any other id opens the offered update. */
class SkywireAppLambda8(
    private val captured: Any?,
    private val controller: NavHostController,
    private val switchField: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (switchField) {
            0 -> {
                val route = captured as String
                val dir = arg as Boolean
                val list1 = TAB_ORDER
                // indexOf gives -1 for a route missing from TAB_ORDER. A forward swipe then lands
                // on index 0, the first tab, and a backward swipe asks for -2, which gives null.
                val count = list1.indexOf(route)
                // Past either end getOrNull returns null. For example, index 0 with dir false asks
                // for -1, so the swipe has no target.
                val key = list1.getOrNull(if (dir) count + 1 else count - 1)
                // Assigned before the null check, so a swipe off either end leaves swipeTarget
                // null rather than holding an older target.
                swipeTarget = key
                if (key != null) {
                    // "hub" is navigated with builder argument 1, while every other tab uses 8.
                    if (key == "hub") {
                        controller.navigate("hub", SkywireAppKtExternalSyntheticLambda5(controller, 1) as NavOptionsBuilder.() -> Unit)
                    } else {
                        controller.navigate(key, SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                    }
                }
            }
            else -> {
                val context = captured as Context
                val offer = arg as UpdateNotice.Offer
                // Dismissed before any branch, so the offer is gone even when nothing below
                // manages to open it.
                UpdateNotice.dismiss(context, offer)
                val apk = offer.release
                val source = offer.source
                // DIRECT with a null release does not stop here. It falls through to the F-Droid
                // and web branch, because the inner when treats every source except PLAY that way.
                if (source == UpdateNotice.Source.DIRECT && apk != null) {
                    // Set before navigating, so the settings screen already sees the release to
                    // download.
                    UpdateNotice.download.value = apk
                    controller.navigate("settings", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                } else {
                    val packageName = context.packageName
                    // Store app package (if any) and the web page to fall back to.
                    val pair = when (source) {
                        UpdateNotice.Source.PLAY ->
                            "com.android.vending" to "https://play.google.com/store/apps/details?id=$packageName"
                        else -> {
                            // Any installer outside FDROID_CLIENTS becomes null, leaving only the
                            // web page to try.
                            val installer = UpdateNotice.installer(context)
                                ?.takeIf { it in UpdateNotice.FDROID_CLIENTS }
                            installer to "https://f-droid.org/packages/$packageName/"
                        }
                    }
                    // listOfNotNull drops the market intent when there is no store package. The
                    // store app is always tried before the web page.
                    val intents = listOfNotNull(
                        pair.first?.let {
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).setPackage(it)
                        },
                        Intent(Intent.ACTION_VIEW, Uri.parse(pair.second)),
                    )
                    // First intent that starts wins; otherwise tell the user nothing could open it.
                    for (intent in intents) {
                        val started = runCatching {
                            // Starting an activity from a non-Activity Context requires
                            // FLAG_ACTIVITY_NEW_TASK. runCatching turns a failed start, such as no
                            // matching app, into false.
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }.isSuccess
                        if (started) {
                            return
                        }
                    }
                    // Reached only after every intent in the list failed to start.
                    Toast.makeText(context, R.string.settings_update_no_browser, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
