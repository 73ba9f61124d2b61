/*
 * Applies the frame chosen by FrameTask to the image view on the handler's thread.
 */
package com.ralrodex.funblock.Coding;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the animation of the currently-executing component
 */
class ImageHandler extends Handler
{
    final ComponentImageView imageView;

    ImageHandler(ComponentImageView imageView)
    {
        this.imageView = imageView;
    }

    public void handleMessage(Message message)
    {
        // Skips the update when the list is missing or the index no longer fits it, for example
        // after the list is replaced by a shorter one.
        if (imageView.imageList != null && imageView.frameIndex >= 0
                && imageView.frameIndex < imageView.imageList.size())
        {
            imageView.setImageResource(imageView.imageList.get(imageView.frameIndex));
        }
    }
}
