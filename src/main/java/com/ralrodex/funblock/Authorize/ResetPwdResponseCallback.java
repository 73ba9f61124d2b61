/*
 * Callback handed to the network layer for the reset-password request. onResult closes the busy
 * dialog, then routes on the code inside the JSON body to the fragment's authorizeListener or to
 * the error dialog.
 */
package com.ralrodex.funblock.Authorize;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrodex.funblock.Net.MessageListener;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;

/**
 * Handles the reset-password reply: 200 logs the user in with the phone sent and the returned
 * userId, other codes show the server's message.
 */
class ResetPwdResponseCallback implements MessageListener {

    final RetrievePwdFragment fragment;
    final LoadingDialog loadingDialog;
    final String phone;
    final MessageDialog dialog;

    ResetPwdResponseCallback(RetrievePwdFragment fragment, LoadingDialog loadingDialog, String phone,
        MessageDialog dialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message) {
        // Dismissed before parsing, so the spinner closes whatever the reply holds.
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The branch is chosen by the body's code field; the code argument is never read.
            switch (jsonObject.getInt("code")) {
                case 200:
                    if (fragment.authorizeListener != null) {
                        // phone is the number captured when this callback was built, not re-read
                        // from the form.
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
