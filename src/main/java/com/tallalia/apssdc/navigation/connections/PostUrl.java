/*
 * Sends GET and POST requests through one private send method. The public methods differ only in
 * the HTTP method, whether there is a body, whether a bearer token is sent, and the content type,
 * which is JSON except for the form post. send opens the connection, sets the headers, writes any
 * body, checks the status, then reads the whole reply as UTF-8 text. The connection is closed
 * whether the request succeeds or fails.
 */
package com.tallalia.apssdc.navigation.connections;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the backend. Each returns the reply body; a reply of 400 or above, a
 * refused token among them, throws, so that callers can run the session refresh.
 */
public class PostUrl {

    public String doHttpUrlGET(String url) throws IOException {
        return send(url, "GET", null, null);
    }

    public String doHttpUrlConnectionAction(String url, String body) throws IOException {
        return send(url, "POST", body, null);
    }

    public String doHttpUrlPostForm(String url, String body) throws IOException {
        return send(url, "POST", body, null, "application/x-www-form-urlencoded");
    }

    public String doHttpUrlGETWSArgs(String url, String access_token) throws IOException {
        return send(url, "GET", null, access_token);
    }

    public String doHttpUrlPostWSArgs(String url, String access_token) throws IOException {
        // An empty body, unlike null, still sets doOutput and the JSON Content-Type, so the POST
        // carries zero bytes.
        return send(url, "POST", "", access_token);
    }

    public String doHttpUrlPostWSArgs(String url, String body, String access_token) throws IOException {
        return send(url, "POST", body, access_token);
    }

    private String send(String url, String method, String body, String access_token) throws IOException {
        return send(url, method, body, access_token, "application/json");
    }

    private String send(String url, String method, String body, String access_token, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Both limits are 15000 ms, that is 15 s. Running past either raises
            // SocketTimeoutException, which is an IOException, so callers see it the same way as
            // an HTTP error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A null token means no Authorization header is sent at all.
            if (access_token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + access_token);
            }
            // Headers must be set before getOutputStream, which starts the request. GET callers
            // pass a null body, so nothing is written for them.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // For a reply such as 401, the method throws "HTTP 401 from " plus the url before
            // reading anything, so the error body is never returned.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream, so a reply
            // of any length is collected whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on a normal return and on any exception thrown above.
            connection.disconnect();
        }
    }
}
