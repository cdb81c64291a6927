package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppLock {
    /**
     * Starts true, so the app counts as locked until some code sets it to false.
     */
    public static final StateFlowImpl locked = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public static final ReadonlyStateFlow isLocked = new ReadonlyStateFlow(AppLock.locked);

    public static volatile long leftAt;
}
