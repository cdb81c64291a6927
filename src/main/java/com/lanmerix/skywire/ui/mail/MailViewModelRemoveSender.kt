/*
 * Saves a copy of the whitelist with the first occurrence of pk removed.
 */
package com.lanmerix.skywire.ui.mail

internal suspend fun MailViewModel.removeSender(list: List<String>, pk: String) {
    api.mailSetWhitelist(list - pk)
}
