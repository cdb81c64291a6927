/*
 * Adapts a one-argument callback to a no-argument action; kind picks the argument: 1 passes false,
 * 2 passes "core", others "process".
 */
package com.lanmerix.skywire.ui.home

class ActionLambda(
    private val kind: Int,
    private val function: Function1<Any?, Unit>,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> function.invoke("process")
            1 -> function.invoke(false)
            2 -> function.invoke("core")
            else -> function.invoke("process")
        }
    }
}
