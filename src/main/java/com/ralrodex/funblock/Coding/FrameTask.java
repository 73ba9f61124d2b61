/*
 * Timer task that steps an image view's frame in a cycle and hands the redraw to its handler.
 */
package com.ralrodex.funblock.Coding;

import java.util.TimerTask;

/**
 * Runs the handler of the currently-executing component
 */
class FrameTask extends TimerTask
{
    final ComponentImageView imageView;

    FrameTask(ComponentImageView imageView)
    {
        this.imageView = imageView;
    }

    public void run()
    {
        // Wraps to 0 after the last frame: with two images the index goes 0, 1, 0, 1.
        if (imageView.frameIndex < imageView.imageList.size() - 1)
            imageView.frameIndex++;
        else
            imageView.frameIndex = 0;
        imageView.handler.sendEmptyMessage(0);
    }
}
