/*
 * Hands each posted result to the request's notifyResult on this handler's looper thread. The
 * request is read back through ownerRef, and the message is dropped when that returns null.
 */
package com.ralrodex.funblock.Net;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NetRequestHandler extends Handler{
    final NetRequest owner;

    public NetRequestHandler(NetRequest owner, NetRequest request) {
        super();
        this.owner = owner;
        ownerRef = new WeakReference<>(request);
    }

    WeakReference<NetRequest> ownerRef;
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NetRequest owner = ownerRef.get();
        if (owner != null) {
            // 根据操作码来返回客户端
            owner.notifyResult(msg.what, (String) msg.obj);
        }
    }
}
