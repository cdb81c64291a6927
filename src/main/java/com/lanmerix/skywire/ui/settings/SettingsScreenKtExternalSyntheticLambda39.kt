/*
 * Calls function with a fixed string chosen by classId: "core" for 1, "process" for 2, and an
 * empty string for 0 or any other id.
 */
package com.lanmerix.skywire.ui.settings

class SettingsScreenKtExternalSyntheticLambda39(
    private val classId: Int,
    private val function: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> function("")
            1 -> function("core")
            2 -> function("process")
            else -> function("")
        }
    }
}
