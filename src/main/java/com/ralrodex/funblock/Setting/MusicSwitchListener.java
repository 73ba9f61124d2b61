/*
 * Saves the music switch state to the user prefs and applies it to the background music at once.
 */
package com.ralrodex.funblock.Setting;

import android.widget.CompoundButton;

import com.ralrodex.funblock.Common.BackgroundMusic;

class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingMainFragment fragment;

    MusicSwitchListener(SettingMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.userPrefs.setMusicSwitch(isChecked);
        if (isChecked){
            // Switching on starts the player if it has never started and resumes it if it is not
            // playing. Switching off stops it.
            if (!BackgroundMusic.isStarted()){
                BackgroundMusic.startMusic(fragment.getActivity());
            }
            if (!BackgroundMusic.isPlaying()){
                BackgroundMusic.resumeMusic();
            }
        } else {
            BackgroundMusic.stopMusic();
        }
    }
}
