/*
 * Calls a composable again with the arguments it was first given, as a two-argument restart
 * callback whose first argument is the composer. Each secondary constructor fixes classId, so the
 * constructor used decides which function is recalled and which int carries the changed flags.
 */
package androidx.activity.compose

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.chat.CheckRow
import kotlin.Function
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Shared body for two composable-restart lambdas; [classId] 0 restarts [BackHandler],
 * 1 restarts [CheckRow].
 */
@Suppress("UNCHECKED_CAST")
class `BackHandlerKt$$ExternalSyntheticLambda3` private constructor(
    @JvmField val classId: Int,
    @JvmField val flag: Boolean,
    @JvmField val callback: Function<*>,
    @JvmField val firstInt: Int,
    @JvmField val secondInt: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * CheckRow form: firstInt is CheckRow's first argument and secondInt its changed flags.
     */
    constructor(firstInt: Int, flag: Boolean, callback: Function1<*, *>, secondInt: Int) : this(1, flag, callback, firstInt, secondInt)

    /**
     * BackHandler form: firstInt carries the changed flags, and secondInt is passed through
     * unchanged as the last argument.
     */
    constructor(flag: Boolean, callback: Function0<*>, firstInt: Int, secondInt: Int) : this(0, flag, callback, firstInt, secondInt)

    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        when (this.classId) {
            0 -> {
                val composer = arg0 as GapComposer
                // Run through compose(), the call is re-run rather than skipped.
                compose(composer) { BackHandler(this.flag, this.callback as () -> Unit) }
                return Unit
            }
            else -> {
                val composer = arg0 as GapComposer
                compose(composer) { CheckRow(this.firstInt, this.flag, this.callback as (Boolean) -> Unit) }
                return Unit
            }
        }
    }
}
