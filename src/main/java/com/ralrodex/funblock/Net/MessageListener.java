/*
 * Receives a request's result code and text from NetRequestHandler.
 */
package com.ralrodex.funblock.Net;

public interface MessageListener {
    void onResult(int code, String info);
}
