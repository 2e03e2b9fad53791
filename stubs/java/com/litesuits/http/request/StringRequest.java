// Stand-in for the LiteHttp library (not served by any registry): a request whose answer is read as a String.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;

import java.util.LinkedHashMap;

public class StringRequest {
    private final String url;
    private LinkedHashMap<String, String> headers;
    private HttpMethods method = HttpMethods.Get;
    private JsonBody httpBody;
    private HttpListener<String> httpListener;

    public StringRequest(String url) {
        this.url = url;
    }

    public StringRequest setHeaders(LinkedHashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public StringRequest setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public StringRequest setHttpBody(JsonBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public JsonBody getHttpBody() {
        return httpBody;
    }

    public HttpListener<String> getHttpListener() {
        return httpListener;
    }
}
