package com.lanmerix.skywire.ui.logs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the log viewer reads lines by: time, level, module, message, and stack frames. */
class LogParserTest {
    @Test fun readsTimeLevelModuleAndMessage() {
        val line = LogParser.parse("[2024-05-01T10:00:00Z] INFO [visor]: restart requested by 02ab")
        assertEquals(LogLine(line.raw, "2024-05-01T10:00:00Z", "info", "visor", "restart requested by 02ab"), line)
        // Any case, and the four-letter forms.
        assertEquals("warn", LogParser.parse("warning disk almost full").level)
        assertEquals("error", LogParser.parse("[t] ERRO [router]: no route").level)
        assertEquals("debug", LogParser.parse("DEBU[0001] dialing").level)
        assertEquals("fatal", LogParser.parse("PANIC oops").level)
    }

    @Test fun aLineWithoutALevelKeepsItsWords() {
        // A first word that only starts like a level belongs to the message.
        val info = LogParser.parse("information is kept")
        assertNull(info.level)
        assertEquals("information is kept", info.message)
        // "name: text" names the module; a dotted class name does not.
        val net = LogParser.parse("network: mobile_data_on on wlan0")
        assertEquals("network" to "mobile_data_on on wlan0", net.module to net.message)
        val ex = LogParser.parse("java.lang.RuntimeException: boom")
        assertEquals(null to "java.lang.RuntimeException: boom", ex.module to ex.message)
        // A bracket followed by a colon is the module, not the time.
        val mod = LogParser.parse("[dmsg]: session up")
        assertEquals(Triple(null, "dmsg", "session up"), Triple(mod.time, mod.module, mod.message))
    }

    @Test fun stackFramesTakeTheLevelOfTheLineBefore() {
        val lines = LogParser.parseAll(listOf("ERROR [visor]: crashed", "\tat a.b.C.run(C.kt:1)", "plain line", "  indented plain"))
        assertEquals(listOf("error", "error", null, null), lines.map { it.level })
    }
}
