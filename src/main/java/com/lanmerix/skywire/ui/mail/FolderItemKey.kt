/*
 * Turns a list index into that row's summary key by using the supplied key function.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary

class FolderItemKey(private val key: (MailSummary) -> Any, private val items:List<MailSummary>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val row = items[p1]
        return key.invoke(row)
    }
}
