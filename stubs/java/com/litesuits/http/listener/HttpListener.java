// Stand-in for the LiteHttp library (not served by any registry): callback for asynchronous requests.
package com.litesuits.http.listener;

public abstract class HttpListener<T> {

    public void onSuccess(T data, int statusCode) {
    }

    /** statusCode is 0 and body null when no HTTP answer came (e.g. an I/O failure). */
    public void onFailure(Exception e, int statusCode, String body) {
    }
}
