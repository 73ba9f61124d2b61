/*
 * Sends a click on the register form's back button to the host activity's onBackPressed, which
 * pops the register form off the back stack.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    BackClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
