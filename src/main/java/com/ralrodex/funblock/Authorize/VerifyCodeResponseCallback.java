/*
 * Handles the reply to a registration code request. The loading dialog is dismissed first, then
 * the code field of the JSON body picks one of three outcomes. Only a 200 starts the fragment's
 * TimeButton, so a refused request leaves it as it was. A code of 160040 shows the verfy_limit
 * resource text instead of the server's message, and any other code shows the server's message. A
 * body that cannot be parsed shows nothing.
 */
package com.ralrodex.funblock.Authorize;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Net.MessageListener;
import com.ralrodex.funblock.Widget.LoadingDialog;
import com.ralrodex.funblock.Widget.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResponseCallback implements MessageListener {

    final RegisterFragment fragment;
    final LoadingDialog loadingDialog;
    final MessageDialog dialog;

    VerifyCodeResponseCallback(RegisterFragment fragment, LoadingDialog loadingDialog,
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
            int statusCode = jsonObject.getInt("code");
            switch (statusCode) {
                case 200:
                    // timeButton was bound in onViewCreated, which runs before the button can be
                    // tapped.
                    fragment.timeButton.start();
                    break;
                case 160040:
                    if (dialog != null) {
                        dialog.setTitle(fragment.getString(R.string.dialog_error));
                        dialog.setMessage(fragment.getString(R.string.verfy_limit));
                        dialog.show();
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
