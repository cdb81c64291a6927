/*
 * Holds app-wide lock state in a StateFlow that starts locked, exposes a read-only view for
 * collectors, and keeps a timestamp that any thread can read.
 */
package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppLock {
    /**
     * It starts as TRUE, so the app counts as locked until something writes FALSE.
     */
    public static final MutableStateFlow<Boolean> locked = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public static final StateFlow<Boolean> isLocked = FlowKt.asStateFlow(AppLock.locked);

    public static volatile long leftAt;
}
