/*
 * Sends GET requests through one static AsyncHttpClient, tagging each with the context that
 * started it. cancel(context) then stops every request of that context at once, including those
 * already running, since it passes true for interrupting them.
 */
package com.fennolor.art.studio.g;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * File downloads over one shared async HTTP client; requests are grouped by the context that
 * started them, so they can be cancelled together.
 */
public class FileDownloader {

    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    public static void download(Context context, String url, RequestParams params,
                                FileAsyncHttpResponseHandler handler) {
        CLIENT.get(context, url, params, handler);
    }

    public static void cancel(Context context) {
        CLIENT.cancelRequests(context, true);
    }
}
