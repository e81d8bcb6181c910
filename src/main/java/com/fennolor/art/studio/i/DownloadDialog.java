/*
 * Wraps a horizontal ProgressDialog whose bar runs from 0 to 100, so setProgress takes a
 * percentage as it is. The title, the text line and the Cancel button are all set through this
 * wrapper.
 */
package com.fennolor.art.studio.i;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress of a download: a title, a percentage bar, a line of progress text and a Cancel button.
 */
public class DownloadDialog {
    private final ProgressDialog dialog;

    public DownloadDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // The back key and taps outside leave it open, so it closes through the Cancel button or
        // dismiss.
        dialog.setCancelable(false);
        // A message set before show keeps the text line on screen for setProgressText.
        dialog.setMessage("");
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setProgress(int percent) {
        dialog.setProgress(percent);
    }

    public void setProgressText(String text) {
        dialog.setMessage(text);
    }

    public void setOnCancelListener(DialogInterface.OnClickListener listener) {
        // The listener goes on the negative button, labelled with the platform's own Cancel
        // string.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.getContext().getString(android.R.string.cancel), listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
