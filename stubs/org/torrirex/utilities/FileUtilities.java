/* Stand-in for the host application's FileUtilities. */
package org.torrirex.utilities;

import java.io.File;

public class FileUtilities {

    /**
     * Makes the folder when it is missing, and returns it.
     */
    public static File checkIfFolderExists(File folder) {
        folder.mkdirs();
        return folder;
    }

    /**
     * Makes the file's parent folders when they are missing, and returns the file.
     */
    public static File checkIfFileCanExists(File file) {
        checkIfFolderExists(file.getAbsoluteFile().getParentFile());
        return file;
    }

    /**
     * Replaces every character but letters, digits, '.', '_' and '-' with '_'.
     */
    public static String makeFileNameSafe(String name) {
        return name.replaceAll("[^\\w.-]", "_");
    }
}
