/*
 * Mutable wrapper for one File, built through fromFile, which stores the argument as given.
 */
package com.dalrario.kwik.holder;

import java.io.File;

public class FileHolder {
    public File file;

    public static FileHolder fromFile(File file) {
        FileHolder holder = new FileHolder();
        holder.file = file;
        return holder;
    }
}
