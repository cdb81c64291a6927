/*
 * Shows one switch whose position PhoneContacts.enabled reads once on first composition; after
 * that the position is kept locally. Turning the switch off disables the feature at once. Turning
 * it on enables directly if the permissions are already granted; otherwise it requests
 * PhoneContacts.PERMISSIONS and runs the ask-to-enable step only when every permission is granted.
 */
package com.lanmerix.skywire.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.PhoneContacts
import kotlinx.coroutines.launch

/** The phone-contacts switch: Skywire's contacts in the phone's Contacts app, once the contacts permissions are granted. */
@Composable
fun PhoneContactsCard() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts false, so the switch can show off until the LaunchedEffect has read the real value.
    val on = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { on.value = PhoneContacts.enabled(context) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) scope.launch { askEnablePhoneContacts(context); on.value = true }
    }
    SwitchCard(stringResource(R.string.settings_phone_contacts), stringResource(R.string.settings_phone_contacts_hint), on.value, true) { want ->
        when {
            !want -> scope.launch { disablePhoneContacts(context); on.value = false }
            // The permission check comes before enabling; without a grant the request goes out and
            // the switch waits for its result.
            PhoneContacts.granted(context) -> scope.launch { enablePhoneContacts(context); on.value = true }
            else -> ask.launch(PhoneContacts.PERMISSIONS)
        }
    }
}
