// Stand-in for the LiteHttp library (not served by any registry): a JSON request body.
package com.litesuits.http.request.content;

public class JsonBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
