/*
 * Extracts the image entries of a zip archive into the folder named by params[1], taking the
 * archive's file name from params[2], on BaseAsyncTask's background thread. Each image's absolute
 * path is collected as it is written. On an IOException or a set cancel flag, every image written
 * so far is deleted and null stands for the result. onPostExecute then turns null into onFailure
 * and a list into onSuccess, on the main thread.
 */
package com.fennolor.art.studio.g;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.task.BaseAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded pack archive, a zip of the pack's images, into its folder. Params are the
 * server's base URL, the folder and the archive's file name in it. The listener gets the unpacked
 * image paths, or a failure for an archive that can't be read or a cancel.
 */
public class DownloadTask extends BaseAsyncTask<String, Void, List<String>> {

    /**
     * Read between entries and again on the main thread. A caller can share its own flag through
     * setCancelFlag and set it to stop the unpack.
     */
    private AtomicBoolean cancelFlag = new AtomicBoolean(false);
    private Listener listener;

    public void setCancelFlag(AtomicBoolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        File folder = new File(params[1]);
        File archive = new File(folder, params[2]);
        List<String> images = new ArrayList<>();
        boolean failed = false;
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // A flag set mid-entry stops the loop before the next entry; the entry being copied
            // still finishes.
            while (entries.hasMoreElements() && !cancelFlag.get()) {
                ZipEntry entry = entries.nextElement();
                // Only the entry's own name is kept, so nothing is written outside the folder.
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !DeviceUtils.isImageFile(name)) {
                    continue;
                }
                // Example: an entry named "a/b/c.png" becomes folder/c.png. Two entries with the
                // same last name both map to one file, which holds the later one's bytes, and the
                // path is listed twice.
                File image = new File(folder, name);
                // Listed before it is written, so that a partly written image is deleted too.
                images.add(image.getAbsolutePath());
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            failed = true;
        }
        // The archive is deleted whether the unpack succeeded, failed or was cancelled.
        archive.delete();
        return failed || cancelFlag.get() ? discard(images) : images;
    }

    /**
     * A cancel made through BaseAsyncTask.cancel reaches onCancelled instead, which this class
     * leaves empty, so the listener hears only of cancels made through the flag.
     */
    @Override
    protected void onPostExecute(List<String> images) {
        // A cancel that lands after the unpack still ends as a failure.
        if (images != null && cancelFlag.get()) {
            images = discard(images);
        }
        if (listener == null) {
            return;
        }
        if (images == null) {
            listener.onFailure();
        } else {
            listener.onSuccess(images);
        }
    }

    /** Deletes the images written for a pack that did not arrive, so no folder counts it. */
    private static List<String> discard(List<String> images) {
        for (String path : images) {
            new File(path).delete();
        }
        return null;
    }

    public interface Listener {
        void onSuccess(List<String> files);

        void onFailure();
    }
}
