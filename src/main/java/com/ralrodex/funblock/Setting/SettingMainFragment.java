/*
 * Builds the settings panel: the music switch, the user name with a logout button, the version
 * label, an about entry and an update entry. The about click is passed to the host through the
 * SettingItemListener captured in onAttach. The update click shows a spinner and broadcasts a
 * request with FORCE_UPDATE set. A FinishAppReceiver, registered on the activity from onCreate to
 * onDestroy, hides the spinner again when the finish action arrives. The helper listeners in this
 * package read userPrefs, progressBar and updateView directly, which is why those fields are
 * package-private.
 */
package com.ralrodex.funblock.Setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;
import com.ralrodex.funblock.util.AppUtils;
import com.ralrodex.funblock.util.UserPrefs;

public class SettingMainFragment extends Fragment implements  View.OnClickListener{

    /**
     * Null when the host does not implement SettingItemListener, in which case the about click
     * does nothing.
     */
    private SettingItemListener listener;

    private Switch musicSwitch;
    private TextView userNameView;
    private XButton logoutButton;
    private TextView versionView;

    /**
     * Set in onCreate, so it is ready for the switch and logout listeners built in onViewCreated.
     */
    UserPrefs userPrefs;

    ProgressBar progressBar;
    TextView updateView;

    /**
     * Created with the fragment so it exists before registration in onCreate, and the same
     * instance is handed to unregisterReceiver in onDestroy.
     */
    BroadcastReceiver finishReceiver = new FinishAppReceiver(this);

    private void requestUpdate(){
        Intent intent = new Intent("fun.block.start.app");
        intent.putExtra("FORCE_UPDATE",true);
        // Nothing waits for an answer here; the spinner stays visible until finishReceiver sees
        // the finish action.
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof SettingItemListener){
            listener = (SettingItemListener)activity;
        } else {
            new ClassCastException(activity.toString()+" must implement OnItemClickListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aboutUsId:
                if (listener!=null){
                    listener.showCompanyDialog();
                }
                break;
            case R.id.updateLayout:
                // The spinner takes the update label's place until FinishAppReceiver swaps them
                // back.
                progressBar.setVisibility(View.VISIBLE);
                updateView.setVisibility(View.INVISIBLE);
                requestUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPrefs = UserPrefs.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("fun.block.finish.app");
        // Registered in onCreate and removed in onDestroy, so it covers the fragment's whole life
        // and not just the time its view exists.
        getActivity().registerReceiver(finishReceiver,filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's layout params from the XML.
        View v = inflater.inflate(R.layout.content_setting_main,null);
        return v;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicSwitch = (Switch)view.findViewById(R.id.switch_music);
        // The saved state is set before the listener is attached, so restoring it neither writes
        // prefs nor starts the music.
        musicSwitch.setChecked(userPrefs.isMusicSwitchOn());
        musicSwitch.setOnCheckedChangeListener(new MusicSwitchListener(this));
        userNameView = (TextView)view.findViewById(R.id.user_name);
        // When nobody is logged in, the name slot shows the logout_tips text and the logout button
        // below is hidden but keeps its space.
        userNameView.setText(userPrefs.isLoggedIn()?userPrefs.getUserName():getString(R.string.logout_tips));
        logoutButton = (XButton)view.findViewById(R.id.logout_btn);
        logoutButton.setVisibility(userPrefs.isLoggedIn()?View.VISIBLE:View.INVISIBLE);
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        versionView = (TextView)view.findViewById(R.id.version_info);
        versionView.setText(AppUtils.getVersionName(getContext()));
        view.findViewById(R.id.aboutUsId).setOnClickListener(this);
        view.findViewById(R.id.updateLayout).setOnClickListener(this);
        // These two fields are what FinishAppReceiver toggles, and they stay null until this
        // method runs.
        progressBar = (ProgressBar)view.findViewById(R.id.waiting_progressBar);
        updateView = (TextView)view.findViewById(R.id.version_update);
    }
}
