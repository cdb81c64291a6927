/*
 * Sets up process-wide state at startup. It installs an uncaught-exception handler that is given
 * the previous default handler and the crash log file, points ChatPageLog at its file, and keeps
 * AppLocale in step with the configuration.
 */
package com.lanmerix.skywire;

import android.app.Application;
import android.content.res.Configuration;

import com.lanmerix.skywire.core.AppLocale;
import com.lanmerix.skywire.core.ChatPageLog;
import com.lanmerix.skywire.core.CrashLog$$ExternalSyntheticLambda0;
import com.lanmerix.skywire.core.SkywirePaths;

import java.io.File;

import kotlinx.coroutines.flow.SharedFlow;

public final class SkywireApplication extends Application {
    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration newConfig) {
        newConfig.getClass();
        super.onConfigurationChanged(newConfig);
        AppLocale.onConfigurationChanged(newConfig);
    }

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        File file = new SkywirePaths(this).crashLogFile;
        // Read before replacing it, since afterwards the default would be the new handler itself.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLog$$ExternalSyntheticLambda0(defaultUncaughtExceptionHandler, file));
        File file2 = new SkywirePaths(this).chatPageLogFile;
        ChatPageLog.file = file2;
        SharedFlow sharedFlowImpl = AppLocale.INSTANCE.getChanges();
        Configuration configuration = getResources().getConfiguration();
        configuration.getClass();
        // Seeds AppLocale with the startup configuration, since onConfigurationChanged only
        // reports later changes.
        AppLocale.onConfigurationChanged(configuration);
    }
}
