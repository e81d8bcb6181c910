// Stub: stands for the async HTTP client's FileAsyncHttpResponseHandler under its shrunk names; a
// thin class over the served jar com.loopj.android:android-async-http that hands its callbacks on.
package com.b.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public abstract class d_2 extends FileAsyncHttpResponseHandler {

    public d_2(File file) {
        super(file);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        a(bytesWritten, totalSize);
    }

    /** onProgress */
    public void a(long bytesWritten, long totalSize) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        a(statusCode, e_2.wrap(headers), file);
    }

    /** onSuccess */
    public abstract void a(int statusCode, e_2[] headers, File file);

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        a(statusCode, e_2.wrap(headers), throwable, file);
    }

    /** onFailure */
    public abstract void a(int statusCode, e_2[] headers, Throwable throwable, File file);
}
