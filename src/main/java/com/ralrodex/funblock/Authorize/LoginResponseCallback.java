/*
 * Handles the login reply. It dismisses the loading dialog first, then decides by the code field
 * inside the JSON body. A code of 200 passes the typed phone and the server's userId to
 * onLoginSuccess. Any other code shows the server's message in the error dialog. A body that is
 * not JSON or lacks a needed key is only printed, which leaves nothing on screen.
 */
package com.ralrodex.funblock.Authorize;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrodex.funblock.Net.MessageListener;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;

class LoginResponseCallback implements MessageListener {

    final LoginFragment fragment;
    final LoadingDialog loadingDialog;
    final String phone;
    final MessageDialog dialog;

    LoginResponseCallback(LoginFragment fragment, LoadingDialog loadingDialog, String phone,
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
            e.printStackTrace();
        }

    }
}
