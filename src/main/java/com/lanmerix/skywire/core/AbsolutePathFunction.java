/*
 * Wraps a File in a Kotlin one-argument function object, so code that expects a Function1 can get
 * that file's absolute path; the constructor stores the file and an integer tag, and invoke reads
 * both.
 */
package com.lanmerix.skywire.core;

import java.io.File;

import kotlin.jvm.functions.Function1;

// Maps any argument to the absolute path of the captured file.
public final class AbsolutePathFunction implements Function1 {
    public final int classId;
    public final File file;

    @Override
    public final Object invoke(Object value) {
        int i = this.classId;
        File file = this.file;
        // Every branch returns file.getAbsolutePath(), so the tag never changes the result.
        switch (i) {
            case 0:
                return file.getAbsolutePath();
            case 1:
                return file.getAbsolutePath();
            default:
                return file.getAbsolutePath();
        }
    }

    public AbsolutePathFunction(File file, int i) {
        this.classId = i;
        this.file = file;
    }
}
