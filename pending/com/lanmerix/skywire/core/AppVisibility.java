package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppVisibility {
    /**
     * Starts false, so the app counts as in the background until something reports otherwise.
     */
    public static final StateFlowImpl foreground = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final ReadonlyStateFlow isForeground = new ReadonlyStateFlow(AppVisibility.foreground);
    /**
     * Starts at zero; readers observe it through the read-only resumes view.
     */
    public static final StateFlowImpl resumeCount = StateFlowKt.MutableStateFlow(0);
    public static final ReadonlyStateFlow resumes = new ReadonlyStateFlow(AppVisibility.resumeCount);
}
