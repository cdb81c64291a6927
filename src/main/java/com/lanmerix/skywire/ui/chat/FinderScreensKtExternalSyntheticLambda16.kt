/*
 * Draws one message search hit as a clickable entry with a title row and a snippet line. The title
 * row shows the conversation name resolved through the repository and listTime of the timestamp.
 * The snippet comes from shownText(result.text), with a sender prefix and the first
 * case-insensitive occurrence of query highlighted. Tapping calls openSearchResult with the
 * result, repository and model.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.SearchResult

class FinderScreensKtExternalSyntheticLambda16(
    private val results: List<SearchResult>,
    private val repository: ChatRepository,
    private val model: ChatViewModel,
    private val query: String,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val result: SearchResult = results[index]
        var key: String = result.key
        val isGroup: Boolean = result.isGroup
        val from: String = result.from
        // key is reused as the displayed title. "saved" maps to the saved-messages string, and a
        // group key maps to its groupInfo name, or to the raw key when that lookup gives null. Any
        // other key maps to displayName.
        key =
            if (key == "saved") stringResource(id = R.string.chat_saved_messages)
            else if (isGroup) repository.groupInfo(key)?.name ?: key
            else repository.displayName(key)
        // A sender of "me" or equal to myPk gets the you-prefix plus a space. In a group, the
        // sender's display name and ": " are used instead. Other messages get no prefix.
        val prefix =
            if (from == "me" || from == repository.myPk.value)
                stringResource(id = R.string.chat_you_prefix) + " "
            else if (isGroup) repository.displayName(from) + ": " else ""
        // padding comes after clickable, so the touch area includes the padded margin.
        val modifier =
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { openSearchResult(result, repository, model) },
                )
                .padding(horizontal = 20.dp, vertical = 8.dp)
        Column(modifier = modifier) {
            Row(verticalAlignment = Alignment.Top) {
                // weight(1f) gives the title the leftover width and ellipsizes it, so the
                // timestamp keeps its natural size.
                Text(
                    text = key,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = listTime(result.ts),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            val shown: String = shownText(result.text)
            val primary = MaterialTheme.colorScheme.primary
            // Snippet around the match: up to 30 chars before, the highlighted match, up to 60 after.
            val annotated =
                buildAnnotatedString {
                    append(prefix)
                    // An empty query matches at index 0, which gives an empty highlight followed
                    // by the first 60 characters.
                    val i: Int = shown.indexOf(query, ignoreCase = true)
                    // With no match, the first 90 characters are shown, the same span as 30 before
                    // plus 60 after.
                    if (i < 0) append(shown.take(n = 90))
                    else {
                        // Example: a 5-character query found at i=50 in a 200-character text gives
                        // start 20 and a leading ellipsis. Then come characters 20 to 50, the
                        // highlight from 50 to 55, text up to 115, and a trailing ellipsis since
                        // 115 < 200.
                        var start: Int = i - 30
                        if (start < 0) start = 0
                        // With i at most 30, start is clamped to 0 and no leading ellipsis is
                        // added.
                        if (start > 0) append("\u2026")
                        append(shown.substring(startIndex = start, endIndex = i))
                        withStyle(
                            style =
                                SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    background =
                                        primary.copy(alpha = 0.2f),
                                )
                        ) { append(shown.substring(startIndex = i, endIndex = i + query.length)) }
                        // coerceAtMost keeps end within the text so the following substring cannot
                        // run past its length.
                        val end: Int = (i + query.length + 60).coerceAtMost(maximumValue = shown.length)
                        append(shown.substring(startIndex = (i + query.length), endIndex = end))
                        if (end < shown.length) append("\u2026")
                    }
                }
            // maxLines = 2 can cut the snippet further on screen, even inside the computed window.
            Text(
                text = annotated,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
