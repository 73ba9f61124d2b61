/*
 * An ImageView that can cycle through a list of image resources and is measured 20 pixels wider
 * than tall. startAnimation schedules a FrameTask on a Timer every 500 ms after a 100 ms delay.
 * stopAnimation cancels the timer and shows the first image again, and detaching from the window
 * also stops it.
 */
package com.ralrodex.funblock.Coding;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Timer;

public class ComponentImageView extends ImageView {

	Handler handler = new ImageHandler(this);
	ArrayList<Integer> imageList;
	int frameIndex = 0;
	/**
	 * Keeps a second timer from being started and makes a repeated stop do nothing.
	 */
	private boolean animating;
	private Timer timer = null;

	public ComponentImageView(Context context) {
		super(context);
	}

	public ComponentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComponentImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startAnimation() {
		if (!animating) {
			animating = true;
			timer = new Timer();
			timer.schedule(new FrameTask(this), 100, 500);
		}
	}

	public void stopAnimation() {
		if (animating) {
			animating = false;
			// Reset before the check below so the view returns to the first image in the list.
			frameIndex = 0;
			if (timer != null) {
				timer.cancel();
			}
			if (imageList != null && frameIndex >= 0
					&& frameIndex < imageList.size()) {
				int resId = imageList.get(frameIndex);
				this.setImageResource(resId);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (getDrawable() != null) {
			height = View.MeasureSpec.getSize(heightMeasureSpec);
			// Example: a 100 px height spec measures as 120 x 100; without a drawable the normal
			// measuring is used.
			width = height + 20;
			// Set the views width and height
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setImageArrayList(ArrayList<Integer> imageList) {
		this.imageList = imageList;
	}

}
