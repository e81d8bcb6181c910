/*
 * Stateless static helpers. createFile builds its path through buildPath, and delete calls itself
 * to empty a folder before removing it.
 */
package com.fennolor.art.studio.common;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Files under the app's own storage and small unit conversions. A folder such as "/s/pack" is
 * always taken below the app's files directory, so createFile and buildPath name the same place.
 */
public class DeviceUtils {

    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp"};

    /**
     * Path of name inside folder; an empty name gives the folder itself. With create set, the
     * folder is made when missing.
     */
    public static String buildPath(Context context, String folder, String name, boolean create) {
        File dir = new File(context.getFilesDir(), folder);
        if (create) {
            // The mkdirs result is not checked here; createFile checks the folder afterwards
            // instead.
            dir.mkdirs();
        }
        return name.isEmpty() ? dir.getPath() : new File(dir, name).getPath();
    }

    /**
     * The file name + extension inside folder, with the folder made. Returns null when the folder
     * can't be made.
     */
    public static File createFile(String name, Context context, String folder, String extension) {
        File file = new File(buildPath(context, folder, name + extension, true));
        // A failed mkdirs shows up as a parent that isn't a directory, hence the null.
        return file.getParentFile().isDirectory() ? file : null;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that stays behind makes the folder's own
                // delete fail, and that is the result returned.
                delete(child);
            }
        }
        return file.delete();
    }

    /** Moves file into folder under its own name. */
    public static boolean moveFile(File file, String folder) {
        // A null file gives false; otherwise the result is renameTo's.
        return file != null && file.renameTo(new File(folder, file.getName()));
    }

    /** "12.5 KB / 40.0 KB", or just the bytes written when the total is unknown. */
    public static String formatProgress(long bytesWritten, long totalSize) {
        // e.g. 12800 written of 40960 gives "12.5 KB / 40.0 KB"; a total of 0 or less gives just
        // "12.5 KB".
        return totalSize > 0 ? formatSize(bytesWritten) + " / " + formatSize(totalSize) : formatSize(bytesWritten);
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // Locale.US keeps the decimal separator a dot on every device.
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }

    public static int dpToPx(Context context, int dp) {
        // e.g. 150 dp at density 2.75 gives round(412.5) = 413 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isImageFile(String name) {
        // Lower-cased first, so "PHOTO.JPG" matches ".jpg".
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
