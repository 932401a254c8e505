/*
 * Sums the sizes of all files under the internal cache and, when external storage is mounted, the
 * external cache, and formats the total with a unit. Both clearing methods hand the work to
 * AppCacheUtils.
 */
package com.velvevo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Measures and clears the app's cache (internal and external cache folders). */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Clears only the internal cache folder.
     */
    public static void cleanApplicationData(Context context) {
        AppCacheUtils.cleanInternalCache(context);
    }

    public static void clearAllCache(Context context) {
        AppCacheUtils.clearAllCache(context);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so that file's length counts; a folder adds only
        // its children, not its own entry size.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            // Sizes under 1024 show as whole bytes, e.g. 0 gives "0B".
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Example: 1536 bytes gives 1.5, shown as "1.50KB"; 5242880 bytes divide twice to 5.0,
        // shown as "5.00MB".
        double value = size / 1024.0;
        int unit = 0;
        // The unit stops at GB, so 2048 GB of cache shows as "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
