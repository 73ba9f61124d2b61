/*
 * Forwards the retrieve-password back button to the host's onBackPressed, which pops this form and
 * shows the login form again.
 */
package com.ralrodex.funblock.Authorize;

import android.view.View;

class RetrievePwdBackClickListener implements View.OnClickListener {

    final RetrievePwdFragment fragment;

    RetrievePwdBackClickListener(RetrievePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
