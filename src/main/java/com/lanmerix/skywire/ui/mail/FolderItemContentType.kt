/*
 * Gives every row the same null content type.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary

class FolderItemContentType(private val items:List<MailSummary>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
