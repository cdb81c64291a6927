package com.lanmerix.skywire.ui.dex


// Single-argument lambdas wrapping another function; classId picks the one to run.
class DexTabsLambda44(val classId: Int, val onAmountChange: Function1<Any?, Any?>) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (this.classId) {
            0 -> {
                // Keep only digits and decimal separators
                val filtered = (it as String).filter { c -> c.isDigit() || c == '.' || c == ',' }
                this.onAmountChange.invoke(filtered)
                // Returns Unit, not the callback's result.
                return Unit
            }
            // An argument that is not a Long throws ClassCastException.
            else -> return this.onAmountChange.invoke(it as Long)
        }
    }
}
