/*
 * Maps each jar that StrictJarFile opens to a JDK ZipFile under a numeric handle, which the real
 * object keeps and passes back to the other native calls. Entry iterations get their own handles,
 * and lookup, iteration and streams all go through FILES, so they work only between
 * nativeOpenJarFile and nativeClose for that handle.
 */
package com.dalvotra.portal;

import android.util.jar.StrictJarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host's part of reading an APK: StrictJarFile's natives, which Robolectric leaves unshadowed, done
 * with the JDK's ZipFile, so that the framework's own v1 verifier (getPackageArchiveInfo with
 * GET_SIGNATURES) checks the digests and the signature of a downloaded update.
 */
@Implements(value = StrictJarFile.class, isInAndroidSdk = false)
public class ShadowStrictJarFile {
    /**
     * One counter serves both maps: opening a jar and then starting an iteration gives handles 1
     * and 2, so a handle names exactly one file or one iteration.
     */
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, ZipFile> FILES = new ConcurrentHashMap<>();
    private static final Map<Long, Iterator<? extends ZipEntry>> ITERATIONS = new ConcurrentHashMap<>();

    @RealObject
    private StrictJarFile realObject;

    @Implementation
    protected static long nativeOpenJarFile(String name, int fd) throws IOException {
        long handle = HANDLES.incrementAndGet();
        FILES.put(handle, new ZipFile(name));
        return handle;
    }

    @Implementation
    protected static long nativeStartIteration(long nativeHandle, String prefix) {
        long handle = HANDLES.incrementAndGet();
        // A null prefix keeps every entry; a prefix such as "META-INF/" keeps only names that
        // start with it.
        ITERATIONS.put(handle, FILES.get(nativeHandle).stream()
                .filter(entry -> prefix == null || entry.getName().startsWith(prefix)).iterator());
        return handle;
    }

    @Implementation
    protected static ZipEntry nativeNextEntry(long iterationHandle) {
        Iterator<? extends ZipEntry> entries = ITERATIONS.get(iterationHandle);
        if (entries.hasNext()) {
            return entries.next();
        }
        // An exhausted iteration is dropped, and null tells the caller the walk is over.
        ITERATIONS.remove(iterationHandle);
        return null;
    }

    @Implementation
    protected static ZipEntry nativeFindEntry(long nativeHandle, String entryName) {
        return FILES.get(nativeHandle).getEntry(entryName);
    }

    @Implementation
    protected static void nativeClose(long nativeHandle) throws IOException {
        ZipFile file = FILES.remove(nativeHandle);
        // An unknown or already closed handle yields null here, so closing twice does nothing.
        if (file != null) {
            file.close();
        }
    }

    @Implementation
    protected InputStream getZipInputStream(ZipEntry entry) throws IOException {
        // The static methods know only handles, so this instance method reads the handle that the
        // real object got from nativeOpenJarFile.
        long nativeHandle = ReflectionHelpers.getField(realObject, "nativeHandle");
        return FILES.get(nativeHandle).getInputStream(entry);
    }
}
