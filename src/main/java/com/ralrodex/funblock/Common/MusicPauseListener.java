/*
 * Pauses the background music on going to background; ignores foreground.
 */
package com.ralrodex.funblock.Common;

final class MusicPauseListener
	implements ForegroundListener {
	
	public void onForeground() {
	}
	
	public void onBackground() {
		BackgroundMusic.pauseMusic();
	}
}
