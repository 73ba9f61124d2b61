/*
 * Opens the retrieve-password form through the listener the login fragment took in onAttach; while
 * that field is null the click does nothing.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ForgetPwdClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.authorizeListener != null) {
            fragment.authorizeListener.showRetrievePwd();
        }
    }
}
