/*
 * Runs an asynchronous OkHttp request and hands its text result to a MessageListener. execute()
 * builds the request from the subclass's createRequestBuilder and enqueues it with
 * NetRequestCallback; on OkHttp's thread the body text, an empty string for a non-2xx reply, or
 * the exception message goes to postMessage. That message passes through NetRequestHandler, bound
 * to the looper of the thread that constructed the request, which calls notifyResult there.
 */
package com.ralrodex.funblock.Net;

import android.os.Message;

import com.ralrodex.funblock.FunBlockApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步网络请求
 */

public abstract class NetRequest {
    // 线程处理
    private NetRequestHandler handler = new NetRequestHandler(this,this);
    protected MessageListener listener;
    private OkHttpClient client = FunBlockApplication.getInstance().getHttpClient();
    // 网络实际请求
    private Call call;
    private String url;
    // 初始化请求
    protected abstract Request.Builder createRequestBuilder();

    private Request buildRequest() {
        return createRequestBuilder().build();
    }

    public String getUrl() {
        return url;
    }

    final void notifyResult(int what, String result) {
        if(listener != null) {
            listener.onResult(what,result);
        }
    }

    public void setListener(MessageListener l) {
        this.listener = l;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 每次消息，都需要先跳转到UI线程才进行处理
    void postMessage(String str) {
        if (handler != null){
            // what is always 0, so listeners get code 0 for a body, a non-2xx reply's empty string
            // and a failure message alike.
            Message msg = handler.obtainMessage(0,str);
            handler.sendMessage(msg);
        }
    }

    protected void handleResponse(Response response) throws IOException {
        postMessage(response.isSuccessful() ? response.body().string():"");
        response.close();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void execute() {
        call = getClient().newCall(buildRequest());
        call.enqueue(new NetRequestCallback(this));
    }
}
