/*
 * Suspending wrapper that passes the context to PhoneContacts.enable.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import com.lanmerix.skywire.core.PhoneContacts

internal suspend fun enablePhoneContacts(context: Context) {
    PhoneContacts.enable(context)
}
