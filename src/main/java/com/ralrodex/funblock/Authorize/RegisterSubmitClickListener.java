/*
 * Runs the registration checks and request on submit; a JSONException while building the body is
 * printed and nothing is sent.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

import org.json.JSONException;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterSubmitClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.register();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
