/*
 * Handles the register reply the same way a login reply is handled. It dismisses the loading
 * dialog, reads the code inside the JSON body, and on 200 signs the new user in by calling
 * onLoginSuccess with the typed phone and the returned userId. Other codes show the server's
 * message in the error dialog. A body that cannot be parsed or lacks a key leaves only the
 * dismissed loading dialog, with nothing printed or shown.
 */
package com.ralrodex.funblock.Authorize;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrodex.funblock.Net.MessageListener;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;

class RegisterResponseCallback implements MessageListener {

    final RegisterFragment fragment;
    final LoadingDialog loadingDialog;
    final String phone;
    final MessageDialog dialog;

    RegisterResponseCallback(RegisterFragment fragment, LoadingDialog loadingDialog, String phone,
        MessageDialog dialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(message);
            int statusCode = jsonObject.getInt("code");
            switch (statusCode) {
                case 200:
                    if (fragment.authorizeListener != null) {
                        fragment.authorizeListener.onLoginSuccess(phone, jsonObject.getString("userId"));
                    }
                    break;
                default:
                    if (dialog != null) {
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.show();
                    }
                    break;
            }
        } catch (JSONException e) {
        }
    }
}
