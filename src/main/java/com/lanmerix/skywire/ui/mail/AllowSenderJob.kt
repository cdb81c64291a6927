/*
 * Saves the given allow-list plus the key, with no completion toast.
 */
package com.lanmerix.skywire.ui.mail

/** Add the sender pk to the allow-list. */
fun MailViewModel.allowSender(pk: String, list: List<String>) {
    changeContacts({ api.mailSetWhitelist(list + pk) }, null)
}
