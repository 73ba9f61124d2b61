/*
 * MessageDialog calls one of these from its click handler, after dismissing itself.
 */
package com.ralrodex.funblock.Widget;

/**
 * Told which MessageDialog button was tapped; the argument is DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
public interface DialogClickListener {

    public void onConfirmClick(int which);

    public void onCancelClick(int which);
}
