/*
 * Empties the internal cache folder and, only when external storage is mounted, the external cache
 * folder. The walk is depth first and deletes each child after its own contents; the cache folders
 * themselves are kept.
 */
package com.velvevo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Deletes the app's cache folders (internal and external). */
public class AppCacheUtils {

    public static void clearAllCache(Context context) {
        cleanInternalCache(context);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    static void deleteContents(File dir) {
        // A null folder, or a plain file for which listFiles gives null, ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Runs after the recursive call because File.delete fails on a folder that still has
            // contents; failed deletes are ignored.
            child.delete();
        }
    }
}
