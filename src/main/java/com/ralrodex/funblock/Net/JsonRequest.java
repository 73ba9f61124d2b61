/*
 * Sends a JSON string as a POST body typed application/json with UTF-8 to the URL held by
 * NetRequest. setJson must run before execute(), because createRequestBuilder reads the stored
 * string when the call is built.
 */
package com.ralrodex.funblock.Net;

import com.ralrodex.funblock.util.DebugLog;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonRequest extends NetRequest {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    private String json;

    public void setJson(String json) {
        // Logs the body at error level; a null json throws here before being stored.
        DebugLog.error(json.toString());
        this.json = json;
    }

    @Override
    protected Request.Builder createRequestBuilder() {
        RequestBody body = RequestBody.create(MEDIA_TYPE, getJson());
        return new Request.Builder().url(getUrl()).post(body);
    }

    public String getJson() {
        return json;
    }
}
