package com.dalvotra.portal.common.tools;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache directories (pictures and web pages).
 */
public class CacheHelper {

    /**
     * The size of the cache in megabytes, e.g. "1.25".
     */
    public static String measureCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return String.format(Locale.US, "%.2f", size / 1024.0 / 1024.0);
    }

    /**
     * Deletes everything in the cache directories; false when a file could not be deleted.
     */
    public static boolean clearCache(Context context) {
        boolean internal = clear(context.getCacheDir());
        boolean external = clear(context.getExternalCacheDir());
        return internal && external;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static boolean clear(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= clear(child);
                }
                ok &= child.delete();
            }
        }
        return ok;
    }
}
