/*
 * Parses the update server's reply into VersionService.versionList and then runs the service's
 * version check. Only a reply whose code is 200 is used. If its list is empty, the handler
 * broadcasts that no new version exists.
 */
package com.ralrodex.funblock.VersionUpdate;

import com.ralrodex.funblock.Net.MessageListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionResponseHandler implements MessageListener {
    final VersionService service;

    @Override
    public void onResult(int code, String result) {
        // The flag is cleared before parsing, so even a malformed reply lets the next start
        // broadcast send a new request.
        VersionService.checking = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            switch (jsonObject.getInt("code")) {
                case 200:
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    if (jsonArray.length() > 0) {
                        // The list is reused across checks and cleared first, so it only holds
                        // entries from the latest reply.
                        if (service.versionList == null) {
                            service.versionList = new ArrayList<>();
                        } else {
                            service.versionList.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            VersionInfo versionInfo = new VersionInfo();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // url, desc and size fall back to defaults when they are absent. A
                            // missing version or flag throws instead, which leaves the list partly
                            // filled and skips checkVersion.
                            versionInfo.setUrl(obj.optString("url"));
                            versionInfo.setDescription(obj.optString("desc"));
                            versionInfo.setContentLength(obj.optLong("size"));
                            versionInfo.setVersion(obj.getString("version"));
                            // The version doubles as the record id, so each release maps to a
                            // single database row.
                            versionInfo.setId(obj.getString("version"));
                            versionInfo.setFlag(obj.getInt("flag"));
                            service.versionList.add(versionInfo);
                        }

                        service.checkVersion();
                    } else {
                        service.sendFinishBroadcast(false);
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    VersionResponseHandler(VersionService versionService) {
        service = versionService;
    }

}
