/*
 * Models the screens a chat UI can move between as a closed set of page types. Fixed pages are
 * singleton objects, and pages that need data are classes holding the keys or values that page
 * needs. Each class defines value equality over all of its fields, so two pages built from the
 * same arguments compare equal and hash alike wherever they are compared or used as keys. toString
 * prints the type name followed by its field values. Because the interface is sealed, a when over
 * ChatPage can cover every case without an else branch.
 */
package com.lanmerix.skywire.ui.chat

sealed interface ChatPage {
    object Home : ChatPage {
        /**
         * Any value of type Home is this one instance, so the type check alone decides equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Home) return false
            return true
        }

        override fun hashCode(): Int {
            // A fixed constant is enough because only one instance exists, which keeps the hash
            // consistent with equals.
            return 275506873
        }

        override fun toString(): String {
            return "Home"
        }
    }

    object Settings : ChatPage {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Settings) return false
            return true
        }

        override fun hashCode(): Int {
            return 148713725
        }

        override fun toString(): String {
            return "Settings"
        }
    }

    object Search : ChatPage {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Search) return false
            return true
        }

        override fun hashCode(): Int {
            return -1220523774
        }

        override fun toString(): String {
            return "Search"
        }
    }

    class Thread(key: String) : ChatPage {
        /**
         * Assigned from the constructor argument in the init block. Equality and hashing depend
         * only on this value.
         */
        val key: String

        /**
         * Two Thread pages built separately are equal when their keys match, so Thread("a") equals
         * Thread("a").
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Thread) return false
            val thread: ChatPage.Thread = other as ChatPage.Thread
            if (!(key == thread.key)) return false
            return true
        }

        override fun hashCode(): Int {
            return this.key.hashCode()
        }

        override fun toString(): String {
            return "Thread(key=" + this.key + ")"
        }

        init {
            this.key = key
        }
    }

    class Image(source: String, name: String) : ChatPage {
        val source: String
        val name: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Image) return false
            val image: ChatPage.Image = other as ChatPage.Image
            if (!(source == image.source)) return false
            if (!(name == image.name)) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the field hashes as 31 * hash(source) + hash(name). With hashes 1 and 2
            // this gives 33, and with the fields swapped it gives 63, so the field order affects
            // the result.
            var result: Int = this.source.hashCode()
            result = 31 * result + this.name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Image(source=" + this.source + ", name=" + this.name + ")"
        }

        init {
            this.source = source
            this.name = name
        }
    }

    class Video : ChatPage {
        val source: String
        val name: String
        val startMs: Long

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Video) return false
            val video: ChatPage.Video = other as ChatPage.Video
            if (!(source == video.source)) return false
            if (!(name == video.name)) return false
            if (!(startMs == video.startMs)) return false
            return true
        }

        override fun hashCode(): Int {
            var result: Int = this.source.hashCode()
            result = 31 * result + this.name.hashCode()
            // startMs goes through Long.hashCode, which folds its high and low 32 bits into one
            // Int before it is mixed into the result.
            result = 31 * result + this.startMs.hashCode()
            return result
        }

        override fun toString(): String {
            return "Video(source=" + this.source + ", name=" + this.name + ", startMs=" + this.startMs + ")"
        }

        /**
         * Positional arguments come in the order startMs, source, name, which differs from the
         * field order printed by toString. Callers must follow this order.
         */
        constructor(startMs: Long, source: String, name: String) {
            this.source = source
            this.name = name
            this.startMs = startMs
        }
    }

    // Always opens with an empty prefill.
    class NewContact : ChatPage {
        /**
         * The class has no fields, so every NewContact instance equals every other. A shared hash
         * of 0 keeps hashing consistent with that.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is ChatPage.NewContact
        }

        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            // Returns the same fixed text for every instance.
            return "NewContact(prefill=)"
        }
    }

    class Contacts : ChatPage {
        val pick: Boolean

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Contacts) return false
            val contacts: ChatPage.Contacts = other as ChatPage.Contacts
            // Equal only when both pages have the same pick flag, so Contacts(true) and
            // Contacts(false) are different pages.
            if (!(pick == contacts.pick)) return false
            return true
        }

        override fun hashCode(): Int {
            // Boolean.hashCode returns 1231 for true and 1237 for false, so the two possible pages
            // hash differently.
            return this.pick.hashCode()
        }

        override fun toString(): String {
            return "Contacts(pick=" + this.pick + ")"
        }

        constructor(pick: Boolean) {
            this.pick = pick
        }
    }

    class AddAddress : ChatPage {
        val prefill: String
        val fromLink: Boolean

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.AddAddress) return false
            val address: ChatPage.AddAddress = other as ChatPage.AddAddress
            // Both fields must match. For example, AddAddress("x", true) is not equal to
            // AddAddress("x", false), even though both have the same prefill.
            if (!(prefill == address.prefill)) return false
            if (!(fromLink == address.fromLink)) return false
            return true
        }

        override fun hashCode(): Int {
            var result: Int = this.prefill.hashCode()
            result = 31 * result + this.fromLink.hashCode()
            return result
        }

        override fun toString(): String {
            return "AddAddress(prefill=" + this.prefill + ", fromLink=" + this.fromLink + ")"
        }

        constructor(prefill: String, fromLink: Boolean) {
            this.prefill = prefill
            this.fromLink = fromLink
        }
    }

    class Forward(fromKey: String, msgKey: String) : ChatPage {
        val fromKey: String
        val msgKey: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.Forward) return false
            val forward: ChatPage.Forward = other as ChatPage.Forward
            if (!(fromKey == forward.fromKey)) return false
            if (!(msgKey == forward.msgKey)) return false
            return true
        }

        override fun hashCode(): Int {
            // Uses the same 31-multiplier scheme as Image: fromKey is hashed first, then msgKey is
            // mixed in. The same message reached from two different source keys therefore gives
            // distinct pages.
            var result: Int = this.fromKey.hashCode()
            result = 31 * result + this.msgKey.hashCode()
            return result
        }

        override fun toString(): String {
            return "Forward(fromKey=" + this.fromKey + ", msgKey=" + this.msgKey + ")"
        }

        init {
            this.fromKey = fromKey
            this.msgKey = msgKey
        }
    }

    class NewGroup(channel: Boolean) : ChatPage {
        val channel: Boolean

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.NewGroup) return false
            val group: ChatPage.NewGroup = other as ChatPage.NewGroup
            // The channel flag is the only field compared, so there are exactly two distinct
            // NewGroup pages.
            if (!(channel == group.channel)) return false
            return true
        }

        override fun hashCode(): Int {
            return this.channel.hashCode()
        }

        override fun toString(): String {
            return "NewGroup(channel=" + this.channel + ")"
        }

        init {
            this.channel = channel
        }
    }

    class GroupSettings(gid: String) : ChatPage {
        val gid: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.GroupSettings) return false
            val settings: ChatPage.GroupSettings = other as ChatPage.GroupSettings
            // Pages for the same gid are equal whether or not they are the same object.
            if (!(gid == settings.gid)) return false
            return true
        }

        override fun hashCode(): Int {
            return this.gid.hashCode()
        }

        override fun toString(): String {
            return "GroupSettings(gid=" + this.gid + ")"
        }

        init {
            this.gid = gid
        }
    }

    class ContactSettings(pk: String) : ChatPage {
        val pk: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatPage.ContactSettings) return false
            val settings: ChatPage.ContactSettings = other as ChatPage.ContactSettings
            // Compares only pk. A page built for the same pk equals one already shown.
            if (!(pk == settings.pk)) return false
            return true
        }

        override fun hashCode(): Int {
            return this.pk.hashCode()
        }

        override fun toString(): String {
            return "ContactSettings(pk=" + this.pk + ")"
        }

        init {
            this.pk = pk
        }
    }

    object MyProfile : ChatPage {
        override fun equals(other: Any?): Boolean {
            // Like the other singleton pages, equality reduces to the identity and type checks on
            // this single instance.
            if (this === other) return true
            if (other !is ChatPage.MyProfile) return false
            return true
        }

        override fun hashCode(): Int {
            return 1129103555
        }

        override fun toString(): String {
            return "MyProfile"
        }
    }
}
