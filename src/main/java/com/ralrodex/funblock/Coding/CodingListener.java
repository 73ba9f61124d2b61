/*
 * Adds program start and stop events to the sequence events a controller receives.
 */
package com.ralrodex.funblock.Coding;

import com.ralrodex.funblock.Component.SequenceListener;

public interface CodingListener extends SequenceListener
{
    public void onProgramStarted(CodingProgram program);

    public void onProgramStopped(CodingProgram program);

}
