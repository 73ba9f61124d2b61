/*
 * Callback for the retrieve-password verify-code request. onResult closes the busy dialog and then
 * picks a branch from the code field of the JSON body rather than from the code argument.
 */
package com.ralrodex.funblock.Authorize;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Net.MessageListener;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the verify-code reply of the retrieve-password form: 200 starts the countdown, other
 * codes show an error.
 */
class RetrievePwdVerifyCodeResponseCallback implements MessageListener {

    final RetrievePwdFragment fragment;
    final LoadingDialog loadingDialog;
    final MessageDialog dialog;

    RetrievePwdVerifyCodeResponseCallback(RetrievePwdFragment fragment, LoadingDialog loadingDialog,
        MessageDialog dialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message) {
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(message);
            switch (jsonObject.getInt("code")) {
                case 200:
                    // The fragment's countdown starts only on 200, so a refused request leaves it
                    // idle.
                    fragment.timeButton.start();
                    break;
                // This code gets a local error title and the app's verfy_limit text instead of the
                // server's message.
                case 160040:
                    if (dialog != null) {
                        dialog.setTitle(fragment.getString(R.string.dialog_error));
                        dialog.setMessage(fragment.getString(R.string.verfy_limit));
                        dialog.show();
                    }
                    break;
                default:
                    if (dialog != null) {
                        // Unlike the branch above, the title is not touched here, so the dialog
                        // keeps whatever title it already has.
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.show();
                    }
                    break;
            }
        } catch (JSONException e) {
        }
    }
}
