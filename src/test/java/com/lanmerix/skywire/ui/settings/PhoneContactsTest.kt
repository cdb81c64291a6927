/*
 * Checks that the phone-contacts switch in Settings copies the node's address book into Android's
 * Contacts provider. The test registers a provider class under the Contacts authority and grants
 * both contact permissions. It then starts the node, adds one entry there and flips the switch.
 * Finally it queries the provider's name rows until that name appears, and checks that exactly one
 * account was created.
 */
package com.lanmerix.skywire.ui.settings

import android.Manifest
import android.provider.ContactsContract
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.api.BookContact
import com.lanmerix.skywire.ui.vpn.NodeScreens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contacts.ContactsProvider

/** The phone-contacts switch of Settings (job 73) from MainActivity, against the visor stand-in's address book and the Contacts provider stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneContactsTest {
    private val s = NodeScreens(MainActivity::class.java)
    @get:Rule val rules: RuleChain = s.rules

    /** The names of the raw contacts under the Skywire account, from their name rows. */
    private fun phoneNames(): List<String> = s.app.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.DATA1),
        "${ContactsContract.Data.MIMETYPE}=?", arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE), null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test fun theSwitchMirrorsTheAddressBookIntoContacts() {
        // Registered under the real Contacts authority, so both the app's writes and the queries
        // here reach this provider.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        s.startNode()
        runBlocking { s.api.contactPut(BookContact(name = "Dora", mail = listOf("mail@02${"d".repeat(64)}.dmsg"))) }
        s.compose.onNodeWithText("Settings").performClick()
        // Scrolling fails while the list is still building, so it is retried until the row can be
        // reached.
        s.waitFor { runCatching { s.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Phone contacts")) }.isSuccess }
        // The switch has no text of its own; it is found as the toggleable sibling of its title.
        s.compose.onNode(isToggleable() and hasAnySibling(hasText("Phone contacts"))).performClick()
        s.waitFor { phoneNames() == listOf("Dora") }
        // Exactly one account exists, under the asserted name.
        assertEquals(listOf("Skywire"), android.accounts.AccountManager.get(s.app).accounts.map { it.name })
    }
}
