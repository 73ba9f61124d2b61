/*
 * Image view for lesson backgrounds whose height follows its width once an image is set: onMeasure
 * gives it 85% of the width-spec size, and without a drawable the normal ImageView measuring
 * applies.
 */
package com.ralrodex.funblock.LessonsActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LessonBackgroundImageView extends ImageView {

    public LessonBackgroundImageView(Context context) {
        super(context);
    }

    public LessonBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonBackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 有图片时高度按宽度的 0.85 计算
        Drawable drawable = this.getDrawable();
        if(drawable != null) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Double arithmetic truncated to int: 400 gives 340 and 101 gives 85; the height spec
            // is ignored entirely.
            int h = (int)(w * 8.5/10);
            this.setMeasuredDimension(w, h);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
