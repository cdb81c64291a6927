/*
 * Draws one row of a lazy contact list: a circular badge with the contact's initial, the name
 * above its first address, and edit and delete buttons. The row is picked from items by the index
 * the list passes in. The buttons only write this contact into the editing or deleting state
 * holders supplied by the caller, and the code that reads those holders decides what happens next.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AlternateEmail
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.core.SkymailAddress

class ContactsItemContent(
    private val items: List<MailContact>,
    private val editing: MutableState<MailContact?>,
    private val deleting: MutableState<MailContact?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, index: Int, composer: Composer, changed: Int) = compose(composer) {
        // The index must be inside items, or this lookup throws.
        val contact = items[index]
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The name is trimmed, and its first character is upper-cased, so " alice" shows
                // "A". A blank name leaves the badge empty.
                Text(
                    contact.name.trim().take(1).uppercase(),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column all the width left over, which keeps both buttons at
            // the right edge and makes long names ellipsize.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 8.dp)
            ) {
                Text(
                    contact.name, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleMedium
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The null content description marks the icon as decorative, so it is skipped
                    // by accessibility services.
                    Icon(
                        Icons.Rounded.AlternateEmail, null,
                        Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(Modifier.width(4.dp))
                    // Only the first address is shown, trimmed before shortening. A contact with
                    // no addresses makes first() throw.
                    Text(
                        SkymailAddress.short(contact.addresses.first().trim()),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontFamily = FontFamily.Monospace,
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // Each button assigns the same contact object, so setting it again while it is already
            // set leaves the state's value unchanged.
            IconButton({ editing.value = contact }) { contactEditIcon() }
            IconButton({ deleting.value = contact }) { contactDeleteIcon() }
        }
        // A divider follows every row, the last one included.
        HorizontalDivider()
    }
}
