/*
 * Turns a Request into an HttpURLConnection that already carries its headers and, for POST and
 * PUT, its written body. The caller reads the answer through AbstractCallback's handle, which also
 * disconnects. encode builds the parameter string that HttpClientUtil reuses, and timeouts and I/O
 * errors are mapped to AppException kinds.
 */
package com.android.lib.http;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Opens the connection for a Request: GET and DELETE carry the parameters in the query string,
 * POST and PUT send postContent, or else the parameters as a form body.
 */
public class HttpUrlConnectionUtil {

    /**
     * Milliseconds: 10 s to connect, 15 s per read.
     */
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 15000;

    public static HttpURLConnection execute(Request request) throws AppException {
        String params = encode(request.getUrlParameters());
        boolean hasBody = request.method == Request.RequestMethod.POST || request.method == Request.RequestMethod.PUT;
        String url = request.url;
        // With no parameters the URL stays as given; otherwise '&' or '?' is chosen by whether a
        // query is already present.
        if (!hasBody && params.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // The enum constant's name is sent as the HTTP verb, e.g. DELETE.
            conn.setRequestMethod(request.method.name());
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.addRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (hasBody) {
                // postContent wins over the parameters; with neither, an empty body is written.
                String body = request.postContent != null ? request.postContent : params;
                if (request.postContent == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                // Writing the body here connects and sends the request before the caller reads the
                // status.
                conn.setDoOutput(true);
                try {
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(body.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // Disconnect before rethrowing, because the caller never receives this
                    // connection to release it.
                    conn.disconnect();
                    throw e;
                }
            }
            return conn;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends IOException, so it is caught first, and a timeout
            // while connecting or writing becomes ConnectTimeoutException.
            throw new AppException(AppException.ExceptionStatu.ConnectTimeoutException, e.getMessage());
        } catch (IOException e) {
            throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
        }
    }

    /**
     * name=value pairs joined by '&', URL-encoded as UTF-8; a null value is sent empty.
     */
    static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        // A null list gives an empty string, which execute treats as no parameters.
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                // Name q with value "a b&c" gives q=a+b%26c, since URLEncoder turns spaces into
                // '+'.
                sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this only wraps the checked exception.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
