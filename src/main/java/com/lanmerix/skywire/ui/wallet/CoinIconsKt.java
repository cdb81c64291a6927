package com.lanmerix.skywire.ui.wallet;

import android.content.Context;

import java.io.File;

/** The file under the app's "coin_icons" directory holding a coin's icon. */
public abstract class CoinIconsKt {
    /**
     * This only builds the path. Nothing is created, checked or read on disk.
     */
    public static final File coinIconFile(Context context, String fileName) {
        return new File(new File(context.getFilesDir(), "coin_icons"), fileName);
    }
}
