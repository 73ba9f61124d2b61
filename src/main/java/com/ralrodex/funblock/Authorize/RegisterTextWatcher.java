/*
 * Enables the register submit button only while phone, password and code all hold text, and
 * rechecks after each edit of any of them. It reads the fragment's fields directly, so
 * submitButton must be set before the first edit; format and length are left to register.
 */
package com.ralrodex.funblock.Authorize;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterTextWatcher implements TextWatcher {

    final RegisterFragment fragment;

    RegisterTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!fragment.phoneEdit.getText().toString().equals("")
                && !fragment.passwordEdit.getText().toString().equals("")
                && !fragment.securityCodeEdit.getText().toString().equals("")) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
    }
}
