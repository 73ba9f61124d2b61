/*
 * Dialog assembled in code: a vertical stack of a bold title that stays hidden until set, the
 * message, and a right-aligned button row with cancel placed before confirm. The chained setters
 * return this, so callers can configure it and then show it. setTitle and setMessage serve code
 * that changes an existing dialog. Both buttons share this object as their click listener, and
 * onClick tells them apart by reference.
 */
package com.ralrodex.funblock.Widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message, a confirm button and, once a cancel text is set, a cancel
 * button. Either button dismisses it and tells the DialogClickListener.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;
    private DialogClickListener listener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Hidden until setTitle gets non-empty text, so an untitled dialog takes no space for it.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(0, pad, 0, pad);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        // Stays hidden until setCancelText is called, so by default the dialog has a single
        // button.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        confirmButton = new Button(context);
        // Defaults to the platform's OK string.
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);

        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the view again, so setTitle("") removes a title set earlier
        // on a reused dialog.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public MessageDialog setTitleText(String title) {
        setTitle(title);
        return this;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public MessageDialog setContent(String content) {
        setMessage(content);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public MessageDialog setCancelText(String text) {
        cancelButton.setText(text);
        // Once shown, the cancel button stays visible, because no setter hides it again.
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onConfirmClick(DialogInterface.BUTTON_POSITIVE);
        }
        else {
            listener.onCancelClick(DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
