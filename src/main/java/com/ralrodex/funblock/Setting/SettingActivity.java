/*
 * Hosts the settings screen by setting the layout and title, then placing a new
 * SettingMainFragment in fragment_container. As the fragment's SettingItemListener, it opens the
 * company info dialog when asked.
 */
package com.ralrodex.funblock.Setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.R;

public class SettingActivity extends BaseCompatActivity implements SettingItemListener{

    private void setupTitle(){
        // The home button is hidden, but INVISIBLE keeps its space in the title bar.
        homeButton.setVisibility(View.INVISIBLE);
        setTitleImage(R.drawable.title_setting);
    }

    @Override
    public void showCompanyDialog() {
        CompanyFragmentDialog dialog = new CompanyFragmentDialog();
        // The framework fragment manager is used because CompanyFragmentDialog extends
        // android.app.DialogFragment, while the settings fragment goes through the support
        // manager.
        dialog.show(getFragmentManager(),null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupTitle();
        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // Replace runs on every onCreate, including recreation, so it swaps out any fragment
        // already in the container.
        if (fragmentContainer != null) {
            SettingMainFragment settingFragment = new SettingMainFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,settingFragment).commit();
        }

    }
}
