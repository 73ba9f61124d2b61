/*
 * Gives an image button its pressed and disabled looks by resetting its image's colour filter and
 * alpha whenever the pressed or enabled state changes.
 */
package com.ralrodex.funblock.Widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's image button: its image darkens while pressed and fades while disabled.
 */
public class XButton extends ImageButton {

    private static final int PRESSED_SHADE = 0x66000000;
    private static final int DISABLED_ALPHA = 100;

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateState();
    }

    /**
     * Applies the pressed or disabled look to the current image, e.g. after setImageResource.
     */
    public void updateState() {
        if (isEnabled() && isPressed()) {
            // SRC_ATOP paints the shade only over the image's own pixels, so transparent areas
            // stay clear.
            setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            clearColorFilter();
        }
        // Alpha runs from 0 to 255, so 100 leaves the image a little under half opaque.
        setImageAlpha(isEnabled() ? 255 : DISABLED_ALPHA);
    }

}
