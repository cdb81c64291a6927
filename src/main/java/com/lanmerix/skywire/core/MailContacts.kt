package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.BookContact
import com.lanmerix.skywire.ui.mail.ValueLowercaseComparator
import java.io.File
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The visor's address book seen as Skymail contacts. */
object MailContacts {
    /**
     * The contacts that have a skymail address: their mail entries that are skymail addresses,
     * then an address for each chat key no such entry covers. Contacts without one are left out.
     */
    fun of(book: List<BookContact>): List<MailContact> = book.mapNotNull { c ->
        val mail = c.mail.filter { SkymailAddress.pkOfAddress(it) != null }
        val covered = mail.mapNotNull { SkymailAddress.pkOfAddress(it) }.toSet()
        val addresses = mail + c.keys.filter { it.lowercase(Locale.ROOT) !in covered }.mapNotNull { SkymailAddress.of(it) }
        if (addresses.isEmpty()) null else MailContact(c.uid, c.name, addresses.distinct())
    }

    /**
     * The book entry to store for [name] at [address]: the contact [uid] with [replacing] changed
     * to [address] (or [address] added), or a new contact when [uid] is not in [book]. The
     * address's key goes into the contact's chat keys.
     */
    fun saved(book: List<BookContact>, name: String, address: String, uid: String?, replacing: String?): BookContact {
        val pk = SkymailAddress.pkOfAddress(address)
        val old = book.firstOrNull { it.uid == uid }
            ?: return BookContact(name = name, keys = listOfNotNull(pk), mail = listOf(address))
        val oldPk = replacing?.let { SkymailAddress.pkOfAddress(it) }
        val mail = if (old.mail.any { it.equals(replacing, ignoreCase = true) })
            old.mail.map { if (it.equals(replacing, ignoreCase = true)) address else it }
        else old.mail + address
        val keys = old.keys.map { if (oldPk != null && it.equals(oldPk, ignoreCase = true) && pk != null) pk else it }
        return old.copy(
            name = name,
            mail = mail.distinct(),
            keys = if (pk == null || keys.any { it.equals(pk, ignoreCase = true) }) keys else keys + pk,
        )
    }

    /**
     * The entries of a legacy contacts file (a JSON object of address to name) that the book does
     * not know yet, ordered by name. Entries that are not skymail addresses are skipped.
     */
    fun imports(file: File, book: List<BookContact>): List<BookContact> {
        val known = book.flatMap { c -> c.keys + c.mail.mapNotNull { SkymailAddress.pkOfAddress(it) } }
            .map { it.lowercase(Locale.ROOT) }.toSet()
        val legacy = Json.parseToJsonElement(file.readText()).jsonObject.mapValues { it.value.jsonPrimitive.content }
        return legacy.entries.sortedWith(ValueLowercaseComparator()).mapNotNull { (address, name) ->
            val pk = SkymailAddress.pkOfAddress(address)
            if (pk == null || pk in known) null
            else BookContact(name = name, keys = listOf(pk), mail = listOf(address.trim()))
        }
    }
}
