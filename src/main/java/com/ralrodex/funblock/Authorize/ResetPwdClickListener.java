/*
 * Runs the password-reset checks and request on submit; a JSONException while building the body is
 * printed and nothing is sent.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

import org.json.JSONException;

class ResetPwdClickListener implements View.OnClickListener {

    final RetrievePwdFragment fragment;

    ResetPwdClickListener(RetrievePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.resetPassword();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
