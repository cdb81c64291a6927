package com.lanmerix.skywire.ui.hub

/** Runs [onTrue] or [onFalse] depending on the boolean it receives. */
internal class HubScreenLambda24(
    private val onTrue: () -> Unit,
    private val onFalse: () -> Unit,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A null or non-Boolean argument throws ClassCastException instead of picking a branch.
        if (p1 as Boolean) {
            this.onTrue()
        } else {
            this.onFalse()
        }
    }
}
