/*
 * Value holder for one picked file: its cache File and the name and MIME type the picker reported.
 * Equality and hashing use all three.
 */
package com.lanmerix.skywire.chat;

import java.io.File;

/** One picked file: its cache file plus the name and MIME type the picker reported. */
public final class Picked {
    public final File file;

    public final String name;

    public final String mime;

    public Picked(File file, String name, String mime) {
        this.file = file;
        this.name = name;
        this.mime = mime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Picked)) {
            return false;
        }
        Picked picked = (Picked) o;
        // Files are compared with File.equals, which compares their path names, not the file
        // contents on disk.
        return file.equals(picked.file) && name.equals(picked.name) && mime.equals(picked.mime);
    }

    @Override
    public final int hashCode() {
        int result = (file.hashCode() * 31 + name.hashCode()) * 31;
        return mime.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Picked(file=" + file + ", name=" + name + ", mime=" + mime + ")";
    }
}
