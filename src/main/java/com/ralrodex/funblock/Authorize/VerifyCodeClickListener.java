/*
 * Requests a registration code when the register form's TimeButton is tapped; a JSONException is
 * printed and no request is sent.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

import org.json.JSONException;

class VerifyCodeClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    VerifyCodeClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.getVerifyCode();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
