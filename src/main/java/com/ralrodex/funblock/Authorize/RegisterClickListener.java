/*
 * Asks the host to show the register form through the login fragment's listener; while that
 * listener is null the click is ignored.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.authorizeListener != null) {
            fragment.authorizeListener.showRegister();
        }
    }
}
