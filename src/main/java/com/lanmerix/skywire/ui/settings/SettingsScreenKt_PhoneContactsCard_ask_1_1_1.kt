/*
 * Suspending wrapper that also calls PhoneContacts.enable, just as enablePhoneContacts does.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import com.lanmerix.skywire.core.PhoneContacts

internal suspend fun askEnablePhoneContacts(context: Context) {
    PhoneContacts.enable(context)
}
