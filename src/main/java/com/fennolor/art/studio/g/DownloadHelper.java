/*
 * Downloads a sticker or frame pack while showing a progress dialog. It creates target files under
 * a folder chosen by isFrame, then starts a thumbnail download and the main download at the same
 * time. When the main download succeeds, its folder is handed to a DownloadTask that reports the
 * resulting file list. One AtomicBoolean is shared by the dialog's cancel button and the
 * DownloadTask, so the task and its failure path can see a cancel. Each handler of the main
 * download and of the task dismisses the dialog.
 */
package com.fennolor.art.studio.g;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cas.halloween.photo.frame.R;

import com.fennolor.art.studio.common.DeviceUtils;
import com.fennolor.art.studio.i.DownloadDialog;
import com.fennolor.art.studio.j.FileNameUtils;
import com.fennolor.art.studio.k.ServerConfig;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadHelper {

    private Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public void startDownload(final Context context, String thumbUrl, String downloadUrl,
                              final String title, final String fileName,
                              final DownloadListener listener, boolean isFrame) {
        // The prefix picks the subfolder: "/f/" for frames and "/s/" otherwise.
        String prefix = "/s/";
        if (isFrame)
            prefix = "/f/";
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        // The main file is named fileName plus ".io" and sits in its own folder named after
        // fileName; it is created with the constructor's context. The thumbnail uses the context
        // argument and the hashed name, directly under the prefix folder.
        File thumbFile, downloadFile =
                DeviceUtils.createFile(fileName + ".io", this.context, prefix + fileName, "");
        // If the main file could not be created or its parent is not a directory, the method
        // returns with no dialog and no listener call.
        if (downloadFile != null && downloadFile.getParentFile().isDirectory()) {
            thumbFile = DeviceUtils.createFile(
                            FileNameUtils.toHash(fileName), context, prefix, "");
            final DownloadDialog dialog = new DownloadDialog(context);
            dialog.setTitle(title);
            dialog.setProgress(0);
            dialog.setOnCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 点击了取消按钮，更新cancelled的状态
                    if (!cancelled.get()) {
                        // Only the first cancel tap stops the downloader. The flag then stays
                        // true, so later taps skip the call and the DownloadTask sees the cancel.
                        FileDownloader.cancel(context);
                    }
                    cancelled.set(true);
                }
            });
            dialog.show();
            // Start downloading thumbnail...
            FileDownloader.download(context, thumbUrl, null, new FileAsyncHttpResponseHandler(
                    thumbFile) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                }
            });

            // And simultaneously start downloading real thing.
            FileDownloader.download(context, downloadUrl, null, new FileAsyncHttpResponseHandler(
                    downloadFile) {

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // A percentage is set only when the total size is known; for example, 512 of
                    // 2048 bytes gives 25. With a total of 0 or less, the bar keeps its last value
                    // while the text still updates.
                    if (totalSize > 0)
                        dialog.setProgress((int) (100f * bytesWritten / totalSize));
                    String progressText = DeviceUtils.formatProgress(
                            bytesWritten, totalSize);
                    dialog.setProgressText(progressText);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, File file) {
                    if (listener != null)
                        listener.onFailure();
                    if (context != null) {
                        Toast.makeText(context, R.string.download_failure,
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    // folder name is the path excluding the file name
                    String absolutePath = file.getAbsolutePath();
                    // The trailing separator is kept, so "/a/f/pack/pack.io" gives "/a/f/pack/".
                    final String folderName = absolutePath.substring(
                            0, absolutePath.lastIndexOf(File.separator) + 1);
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.setCancelFlag(cancelled);
                    downloadTask.setListener(new DownloadTask.Listener() {
                        @Override
                        public void onSuccess(List<String> files) {
                            if (listener != null) {
                                // A null list counts as a failure. With no listener set, neither
                                // the toast nor any callback happens, but the dialog is still
                                // dismissed.
                                if (files == null) {
                                    listener.onFailure();
                                } else {
                                    if (DownloadHelper.this.context != null) {
                                        Toast.makeText(DownloadHelper.this.context,
                                                DownloadHelper.this.context.getString(R.string.download_completed),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    listener.onSuccess(files);
                                }
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure() {
                            if (listener != null)
                                listener.onFailure();
                            // After a cancel, the thumbnail file is moved into the pack folder
                            // instead of a failure toast being shown; the listener hears onFailure
                            // either way.
                            if (cancelled.get()) { // check is cancelled
                                DeviceUtils.moveFile(thumbFile, folderName);
                            } else if (context != null) {
                                Toast.makeText(context, R.string.download_failure,
                                        Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    // The task receives the server base URL, the folder with its trailing
                    // separator, and the same ".io" name the main file was saved under.
                    downloadTask.execute(
                            ServerConfig.get().getBaseUrl(context),
                            folderName,
                            fileName + ".io");
                }
            });
        }
    }

    public interface DownloadListener {
        void onSuccess(List<String> files);

        void onFailure();
    }
}
