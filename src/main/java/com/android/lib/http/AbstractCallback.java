/*
 * Turns an HTTP answer, from an Apache HttpResponse or an HttpURLConnection, into a T. The status
 * is checked first, then the whole body is read into a UTF-8 string while progress goes to an
 * optional listener, and the subclass's bindData parses that string. The one-argument handle
 * overloads pass a null listener. Cancelling only sets a flag, which cancel writes and
 * isForceCancelled reads.
 */
package com.android.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

/**
 * Reads the body as UTF-8 text and hands it to bindData; a status other than 2xx becomes a
 * ServerException carrying the status code.
 */
public abstract class AbstractCallback<T> implements ICallback<T> {

    private boolean forceCancelled;

    public abstract T bindData(String content) throws AppException;

    @Override
    public void onFailure(AppException exception) {
    }

    @Override
    public Object handle(HttpResponse response) throws AppException {
        return handle(response, null);
    }

    @Override
    public Object handle(HttpResponse response, IRequestListener listener) throws AppException {
        try {
            int status = response.getStatusLine().getStatusCode();
            // Only 2xx passes: 204 goes on, while 304 and 404 fail. The AppException thrown here
            // is not an IOException, so the catch below lets it reach the caller unchanged.
            if (status < 200 || status >= 300) {
                throw new AppException(status, response.getStatusLine().getReasonPhrase());
            }
            InputStream in = response.getEntity().getContent();
            // The long content length is narrowed to int for progress reports only; an unknown
            // length arrives negative and is passed on as is.
            return bindData(read(in, (int) response.getEntity().getContentLength(), listener));
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
        }
    }

    @Override
    public Object handle(HttpURLConnection connection) throws AppException {
        return handle(connection, null);
    }

    @Override
    public Object handle(HttpURLConnection connection, IRequestListener listener) throws AppException {
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new AppException(status, connection.getResponseMessage());
            }
            return bindData(read(connection.getInputStream(), connection.getContentLength(), listener));
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
        } finally {
            // Runs on success, on a non-2xx status and on a read error, so the connection is
            // released before either the result or the exception leaves.
            connection.disconnect();
        }
    }

    /**
     * length is only forwarded to the listener, and reading stops at end of stream, not at length.
     * The listener gets running totals: a 10000-byte body read in full buffers reports 4096, 8192,
     * then 10000.
     */
    private String read(InputStream in, int length, IRequestListener listener) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (listener != null) {
                    listener.onProgressUpdate(out.size(), length);
                }
            }
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
        return out.toString("UTF-8");
    }

    @Override
    public Object preRequest() {
        // Returning null lets the request go on to the network.
        return null;
    }

    @Override
    public Object postRequest(Object result) {
        return result;
    }

    @Override
    public void cancel(boolean force) {
        // cancel(false) clears a flag set by an earlier cancel(true).
        this.forceCancelled = force;
    }

    @Override
    public boolean isForceCancelled() {
        return forceCancelled;
    }

    @Override
    public int retryCount() {
        // No retries unless a subclass overrides this.
        return 0;
    }
}
