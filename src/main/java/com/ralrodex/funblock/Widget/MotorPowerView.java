/*
 * Callers drive it from seek bar events: startTracking turns drawing on and places the text,
 * updatePosition follows the progress, and stopTracking hides the text. Positions come from both
 * views' window locations, so the overlay can sit anywhere in the window as long as it covers the
 * space above the bar.
 */
package com.ralrodex.funblock.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

/**
 * Transparent overlay that, while a seek bar is being dragged, draws the motor text just above
 * the bar's thumb.
 */
public class MotorPowerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] barLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private String motorText = "";
    private boolean tracking;
    private float textX;
    private float textY;

    public MotorPowerView(Context context) {
        super(context);
        paint.setColor(0xFFFFA000);
        // The text is centred horizontally on textX.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
    }

    public void setMotorText(String text) {
        motorText = text;
        invalidate();
    }

    public void startTracking(SeekBar seekBar) {
        tracking = true;
        updatePosition(seekBar);
    }

    public void stopTracking(SeekBar seekBar) {
        tracking = false;
        invalidate();
    }

    /**
     * Puts the text over the thumb for the bar's current progress, in this view's coordinates.
     */
    public void updatePosition(SeekBar seekBar) {
        seekBar.getLocationInWindow(barLocation);
        getLocationInWindow(ownLocation);
        final int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Clamping max to at least 1 avoids dividing by zero. For example, progress 30 of 100 on a
        // 400 px track puts the text 120 px past the left padding.
        final float fraction = seekBar.getProgress() / (float) Math.max(1, seekBar.getMax());
        textX = barLocation[0] - ownLocation[0] + seekBar.getPaddingLeft() + track * fraction;
        // Subtracting the descent puts the lowest point of the text exactly on the bar's top edge.
        textY = barLocation[1] - ownLocation[1] - paint.descent();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tracking) {
            canvas.drawText(motorText, textX, textY, paint);
        }
    }

}
