package com.ralrodex.funblock.Coding;

/**
 * Used to handle each view's layout (item list of code blocks)
 */
class ViewHolder
{
    /**
     * Cached through the row's tag so findViewById runs only when a row is inflated.
     */
    ComponentImageView imageView;
}
