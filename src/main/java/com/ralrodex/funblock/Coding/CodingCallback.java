/*
 * Receives a controller's run state changes and the newly current component.
 */
package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Component.Component;

public interface CodingCallback
{
    void onStateChanged(int state);
    void onComponentChanged(Component component);
}
