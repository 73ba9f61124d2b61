/*
 * Forwards OkHttp's outcome to its NetRequest on OkHttp's callback thread: a failure posts the
 * exception message, a response goes to handleResponse, and both reach the listener through
 * postMessage.
 */
package com.ralrodex.funblock.Net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NetRequestCallback implements Callback{

    final NetRequest request;

    NetRequestCallback(NetRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // 一定要跳转到UI中线程
        request.postMessage(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        request.handleResponse(response);
    }
}
