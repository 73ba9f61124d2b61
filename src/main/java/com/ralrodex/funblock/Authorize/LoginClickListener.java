/*
 * Runs the login checks and request on a click; a JSONException while building the request body is
 * only printed, so nothing is sent and no dialog appears.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

import org.json.JSONException;

class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.login();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
