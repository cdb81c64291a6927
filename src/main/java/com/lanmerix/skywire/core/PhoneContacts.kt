/*
 * Copies the skywire address book into the Android contacts provider and routes taps on those
 * contacts back into the app. enable and disable flip the "phone_contacts" preference and then
 * start a sync or remove the account. refresh launches sync on a background scope. sync holds a
 * shared mutex, checks the preference and permissions, fetches the contacts from VisorApi and
 * hands them to write. write compares the remote list with the account's raw contacts by uid and
 * by a SHA-256 of the rendered data rows, then applies inserts, updates and deletes in batches.
 * offer runs separately, when the contacts app sends a view intent for one of the custom rows.
 */
package com.lanmerix.skywire.core

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log

import androidx.core.content.ContextCompat

import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.BookContact
import com.lanmerix.skywire.api.VisorApi

import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Mirrors the skywire address book into Android Contacts under a dedicated
// "Skywire" sync account.  Each contact becomes one raw contact keyed by its
// uid, with a SkyChat row per chat key and a SkyMail row per mail address.
// Off by default because it writes into the system contacts database.
object PhoneContacts {

    /**
     * Both are runtime permissions; granted requires each of them, so holding only one counts as
     * not granted.
     */
    val PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

    /**
     * Long-lived scope for refresh; the SupervisorJob keeps one failed sync from cancelling the
     * scope for later ones.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serialises sync so two overlapping refreshes cannot both read the same mapping and each
     * insert a raw contact for one uid.
     */
    val lock = Mutex()

    /**
     * Tags a provider URI as a sync-adapter call for the given account; with this flag, deleting a
     * raw contact removes it rather than only setting DELETED.
     */
    fun Uri.asSyncAdapter(account: Account): Uri =
        buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
            .build()

    // The "Skywire" sync account, synced once per hour.  On first creation it
    // is registered with Contacts and its ungrouped contacts are made visible.
    fun ensureAccount(context: Context): Account {
        // The account is identified by this fixed name plus a type from resources, so equality
        // with an already registered account decides whether setup runs again.
        val account = Account("Skywire", context.getString(R.string.phone_contacts_account_type))
        val manager = AccountManager.get(context)
        if (!manager.getAccountsByType(account.type).contains(account)) {
            manager.addAccountExplicitly(account, null, null)
            ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1)
            ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true)
            // The period is in seconds, so 3600 means once per hour.
            ContentResolver.addPeriodicSync(account, ContactsContract.AUTHORITY, Bundle.EMPTY, 3600L)
            // Without this Settings row the contacts app can hide contacts that are in no group,
            // and write adds no group membership rows.
            val settings = ContactsContract.Settings.CONTENT_URI.asSyncAdapter(account)
            val values = ContentValues().apply {
                put(ContactsContract.Settings.ACCOUNT_NAME, account.name)
                put(ContactsContract.Settings.ACCOUNT_TYPE, account.type)
                put(ContactsContract.Settings.UNGROUPED_VISIBLE, 1)
            }
            val updated = context.contentResolver.update(
                    settings, values,
                    "${ContactsContract.Settings.ACCOUNT_NAME}=? AND ${ContactsContract.Settings.ACCOUNT_TYPE}=?",
                    arrayOf(account.name, account.type))
            // The update changes an existing Settings row for the account; only if none matched is
            // a row inserted, so repeated setup does not create duplicates.
            if (updated == 0) context.contentResolver.insert(settings, values)
        }
        return account
    }

    // Removes the account and with it all its contacts.
    fun forget(context: Context) {
        val manager = AccountManager.get(context)
        val type = context.getString(R.string.phone_contacts_account_type)
        // Removing an account makes the provider drop its raw contacts; every account of this type
        // is removed, not only one named "Skywire".
        for (account in manager.getAccountsByType(type)) manager.removeAccountExplicitly(account)
    }

    fun granted(context: Context): Boolean =
            PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * The stored flag alone is not enough: if either permission was revoked after enabling, this
     * reports disabled, and sync then removes the account.
     */
    suspend fun enabled(context: Context): Boolean =
            AppPreferences(context).boolean("phone_contacts", false).first() && granted(context)

    suspend fun enable(context: Context) {
        AppPreferences(context).putBoolean("phone_contacts", true)
        refresh(context)
    }

    suspend fun disable(context: Context) {
        AppPreferences(context).putBoolean("phone_contacts", false)
        forget(context)
    }

    // A tapped SkyChat row in the contacts app opens its skychat conversation
    // via a `skychat://` deep link; a tapped SkyMail row opens a mail link.
    // Returns true if handled.
    fun offer(activity: MainActivity, intent: Intent?): Boolean {
        // Rejects anything that is not a view of one of the two custom row types; a null intent or
        // a missing type returns false.
        val mime = intent?.type ?: return false
        if (intent.action != Intent.ACTION_VIEW) return false
        if (mime != "vnd.android.cursor.item/vnd.com.lanmerix.skywire.chat" &&
                mime != "vnd.android.cursor.item/vnd.com.lanmerix.skywire.mail") return false
        val uri = intent.data ?: return false
        // Only URIs from the contacts provider are queried, and only when permitted, because
        // reading the row needs READ_CONTACTS.
        if (uri.authority != ContactsContract.AUTHORITY) return false
        if (!granted(activity)) return false
        // Reads the data row the URI points at and keeps DATA1 only if that row's own mimetype
        // matches the intent's type; a missing row, a mismatch or any query exception gives null,
        // and the intent is left unhandled. DATA1 is the chat key for a chat row and the mail
        // address for a mail row, as written by write.
        val pk = runCatching {
            activity.contentResolver.query(uri,
                    arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
                    null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && cursor.getString(0) == mime) cursor.getString(1) else null
            }
        }.getOrNull() ?: return false
        // For chat rows the result of DeepLinks.offer is returned unchanged.
        if (mime == "vnd.android.cursor.item/vnd.com.lanmerix.skywire.chat") return DeepLinks.offer(Uri.parse("skychat://$pk"))
        // Mail rows are always reported as handled; each tap takes a fresh number from
        // DeepLinks.seq.
        DeepLinks.mail.value = DeepLinks.MailLink(DeepLinks.seq.incrementAndGet(), "", pk)
        return true
    }

    // Fire-and-forget sync on a background scope; failures are only logged.
    fun refresh(context: Context) {
        // The application context is captured instead of the caller's, since the coroutine may
        // outlive an activity.
        val app = context.applicationContext
        scope.launch { runCatching { sync(app) }.onFailure { Log.w("PhoneContacts", "contacts copy not updated", it) } }
    }

    // --------------------------------------------------------- sync adapter

    suspend fun sync(context: Context) {
        // Only one sync runs at a time; the enabled check, the fetch and the write all happen
        // while the lock is held.
        lock.withLock {
            // When disabled or lacking permissions, the account is removed, so a sync after
            // revocation leaves no copy behind.
            if (!enabled(context)) {
                forget(context)
                return
            }
            // If the fetch fails, the exception reaches refresh's runCatching and the contacts
            // stay as they were.
            val remote = VisorApi.get(context).contacts()
            write(context, ensureAccount(context), remote)
        }
    }

    /**
     * Expects granted contacts permissions and a registered account, which sync provides; all
     * provider calls go through sync-adapter URIs for that account.
     */
    fun write(context: Context, account: Account, remote: List<BookContact>) {
        val resolver = context.contentResolver
        val rawUri = ContactsContract.RawContacts.CONTENT_URI.asSyncAdapter(account)
        val dataUri = ContactsContract.Data.CONTENT_URI.asSyncAdapter(account)

        // Read existing mapping: uid -> raw contact id / content hash.
        val existing = HashMap<String, Pair<Long, String?>>()
        val strays = ArrayList<Long>()  // raw contacts with no uid, deleted or duplicated: drop them
        resolver.query(rawUri,
                arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID,
                        ContactsContract.RawContacts.SYNC1, ContactsContract.RawContacts.DELETED),
                "${ContactsContract.RawContacts.ACCOUNT_NAME}=? AND ${ContactsContract.RawContacts.ACCOUNT_TYPE}=?",
                arrayOf(account.name, account.type), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // SOURCE_ID holds the uid and SYNC1 the content hash, both set when the raw
                // contact is inserted below.
                val key = cursor.getString(1)
                val deleted = cursor.getInt(3) != 0
                if (key != null && !deleted) {
                    // put returns the previous pair for a repeated uid, and that earlier raw
                    // contact becomes a stray; with duplicates, the last row read is the one kept.
                    existing.put(key, cursor.getLong(0) to cursor.getString(2))?.let { strays.add(it.first) }
                } else {
                    // Rows without a uid, and rows the user deleted in the contacts app, are
                    // removed; if such a deleted contact's uid is still remote, it is recreated by
                    // a fresh insert.
                    strays.add(cursor.getLong(0))
                }
            }
        }

        // Operations are applied in batches of at most 400.
        val ops = ArrayList<ContentProviderOperation>()

        for (contact in remote) {
            val uid = contact.uid
            val notes = contact.notes

            // A canonical rendering of the data rows; changes when the contact does.
            val fields = buildList<Map<String, Any?>> {
                // Row order and map entry order are part of the hash input, so reordering here
                // changes every hash and rewrites every contact once.
                add(mapOf("mimetype" to ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                          "data1" to contact.name))
                for (pk in contact.keys) {
                    add(mapOf("mimetype" to "vnd.android.cursor.item/vnd.com.lanmerix.skywire.chat", "data1" to pk,
                              "data2" to "SkyChat",
                              "data3" to context.getString(R.string.phone_contacts_chat, VoiceCallWatcher.shortPk(pk))))
                }
                // One SkyMail row per resolved mail address.
                for (address in MailContacts.of(listOf(contact)).firstOrNull()?.addresses ?: emptyList<String>()) {
                    add(mapOf("mimetype" to "vnd.android.cursor.item/vnd.com.lanmerix.skywire.mail", "data1" to address,
                              "data2" to "SkyMail",
                              "data3" to context.getString(R.string.phone_contacts_mail, SkymailAddress.short(address))))
                }
                // Plain email from the contact, skipping skymail addresses (those
                // are covered by the SkyMail rows above, not as regular email).
                for (mail in contact.mail) {
                    if (SkymailAddress.pkOfAddress(mail) == null) {
                        add(mapOf("mimetype" to ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                  "data1" to mail,
                                  "data2" to ContactsContract.CommonDataKinds.Email.TYPE_OTHER))
                    }
                }
                if (notes.isNotBlank()) add(mapOf("mimetype" to ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1" to notes))
            }
            // The input is the list's toString, whose maps print entries in insertion order, as 64
            // hex characters. Because data3 comes from string resources, a change of locale also
            // changes the hash and rewrites the rows.
            val hash = MessageDigest.getInstance("SHA-256").digest(fields.toString().toByteArray())
                    .joinToString("") { "%02x".format(it) }

            // Taking the uid out of existing marks it as still present remotely; whatever is left
            // in existing afterwards is deleted below.
            val current = existing.remove(uid)
            // A matching hash skips the contact entirely, so edits made in the contacts app to its
            // rows last until the remote contact changes.
            if (current?.second == hash) continue  // unchanged since last sync

            // The flush happens before this contact's operations are added, so a raw contact
            // insert and the data rows that back-reference its index always land in the same
            // batch.
            if (ops.size >= 400) {
                if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
                ops.clear()
            }

            val rawId = current?.first
            // idx is the position the raw contact insert takes in this batch; with 3 pending
            // operations it is 3, and each new data row below takes RAW_CONTACT_ID from result 3.
            val idx = ops.size
            if (rawId == null) {
                ops.add(ContentProviderOperation.newInsert(rawUri)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                        .withValue(ContactsContract.RawContacts.SOURCE_ID, uid)
                        .withValue(ContactsContract.RawContacts.SYNC1, hash)
                        .build())
            } else {
                // For an existing raw contact the new hash is stored and all its data rows are
                // dropped, so the full set below replaces them rather than merging with them.
                ops.add(ContentProviderOperation.newUpdate(
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId).asSyncAdapter(account))
                        .withValue(ContactsContract.RawContacts.SYNC1, hash)
                        .build())
                ops.add(ContentProviderOperation.newDelete(dataUri)
                        .withSelection("${ContactsContract.Data.RAW_CONTACT_ID}=?", arrayOf(rawId.toString()))
                        .build())
            }
            // Data rows: a new raw contact is referenced by its insert's op index.
            for (row in fields) {
                val op = ContentProviderOperation.newInsert(dataUri)
                if (rawId == null) op.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, idx)
                else op.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                // The keys are the Data column names mimetype, data1, data2 and data3, so each map
                // becomes one data row as it stands.
                for ((key, value) in row) op.withValue(key, value)
                ops.add(op.build())
            }
        }
        // Removed contacts, and strays.
        for (id in existing.values.map { it.first } + strays) {
            // Deletes carry no back references, so this flush only bounds the size of each batch.
            if (ops.size >= 400) {
                if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
                ops.clear()
            }
            ops.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id).asSyncAdapter(account))
                    .build())
        }
        // Final flush; an applyBatch failure propagates to sync's caller, and batches applied
        // earlier stay applied.
        if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
        ops.clear()
    }
}
