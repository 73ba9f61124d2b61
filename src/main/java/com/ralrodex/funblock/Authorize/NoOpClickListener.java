package com.ralrodex.funblock.Authorize;

import android.view.View;

/**
 * Click handler whose onClick does nothing, so a view given it ignores taps until another listener
 * replaces it.
 */
class NoOpClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    NoOpClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
