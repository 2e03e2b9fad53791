// Stand-in for the LiteHttp library (not served by any registry): a small working HTTP client over
// HttpURLConnection, only what this project calls.
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LiteHttp {

    public LiteHttp() {
    }

    /** Returns the response body, or null when the status is >= 400 or on an I/O failure. */
    public String perform(StringRequest req) {
        Result r = execute(req);
        return r.error == null && r.status < 400 ? r.body : null;
    }

    public void performAsync(final StringRequest req) {
        new Thread(() -> {
            final Result r = execute(req);
            final HttpListener<String> listener = req.getHttpListener();
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (r.error == null && r.status < 400) {
                    listener.onSuccess(r.body, r.status);
                } else {
                    listener.onFailure(r.error, r.status, r.body);
                }
            });
        }).start();
    }

    private static Result execute(StringRequest req) {
        Result r = new Result();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ascii(req.getUrl())).openConnection();
            conn.setRequestMethod(req.getMethod().name().toUpperCase());
            if (req.getHeaders() != null) {
                for (Map.Entry<String, String> h : req.getHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            JsonBody body = req.getHttpBody();
            if (body != null && body.getJson() != null) {
                byte[] bytes = body.getJson().getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.getContentType());
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = null;
            if (in != null) {
                try (InputStream s = in) {
                    text = new String(s.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            r.status = status;
            r.body = text;
        } catch (IOException e) {
            r.error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return r;
    }

    /** Percent-encodes non-ASCII characters (plates) as UTF-8, as Android's HttpURLConnection does. */
    private static String ascii(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            sb.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return sb.toString();
    }

    private static class Result {
        int status;
        String body;
        Exception error;
    }
}
