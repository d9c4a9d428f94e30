package com.lecwep;

import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the loader that ships with the app's native library: loads the stand-in library built
 * from stubs/jni/bridges.c (libbridges.so, found through java.library.path).
 */
public final class gmfwtp {
    private static final String LIBRARY = "bridges";
    private static boolean loaded;

    private gmfwtp() {
    }

    public static synchronized void mrAZtwu() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            // A JVM gives a library file to one class loader only; a second Robolectric sandbox loads a copy.
            File copy = copyOfLibrary();
            if (copy != null) {
                System.load(copy.getPath());
                loaded = true;
            } else {
                Log.e(LIBRARY, "native library not loaded", e);
            }
        }
    }

    private static File copyOfLibrary() {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File file = new File(dir, System.mapLibraryName(LIBRARY));
            if (file.isFile()) {
                try {
                    File copy = File.createTempFile(LIBRARY, ".so");
                    copy.deleteOnExit();
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return copy;
                } catch (java.io.IOException e) {
                    Log.e(LIBRARY, "native library not copied", e);
                }
            }
        }
        return null;
    }
}
