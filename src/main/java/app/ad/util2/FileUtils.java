/*
 * Checks that a path names an existing file, and creates an empty file with its folders.
 */
package app.ad.util2;

import java.io.File;

public final class FileUtils {
    public static boolean exists(String path) {
        // Null or empty paths are false without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Creates an empty file at the path, with its missing parent folders; true if it exists afterwards. */
    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file counts as success; any exception, such as a null path, gives false.
            return file.exists() || file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }
}
