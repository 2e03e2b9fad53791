// Stand-in for the LiteHttp library (not served by any registry): the HTTP methods this project uses.
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post, Put
}
