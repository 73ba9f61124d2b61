/*
 * Hosts the sign-in flow: it puts a login form in fragment_container, swaps in the register or
 * retrieve-password form when a hosted fragment calls back through AuthorizeListener, and on
 * success stores the session and opens MainActivity. The fragments get this activity as that
 * listener in onAttach. A rotating sun image is kept running by starting its animation on resume
 * and on handled configuration changes, and by clearing it on pause.
 */
package com.ralrodex.funblock.Authorize;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.MainActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.util.UserPrefs;
import com.ralrodex.funblock.Widget.XButton;

/**
 *
 * @brief 这个Activity用于：注册，修改密码，登陆。
 */
public class AuthorizeActivity extends BaseCompatActivity implements AuthorizeListener {

    private ImageView sunImageView = null;
    private Animation rotateAnimation = null;

    private XButton settingButton;

    @Override
    public void showRegister() {
        RegisterFragment registerFragment = new RegisterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


        // The four resources are enter, exit, pop-enter and pop-exit, so the same fade plays going
        // forward and coming back.
        transaction.setCustomAnimations(R.anim.fragment_enteralpha, R.anim.fragment_exitalpha, R.anim.fragment_enteralpha, R.anim.fragment_exitalpha);

        // With the swap on the back stack, Back or a form's back button that calls onBackPressed
        // returns to the login form.
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, registerFragment).commit();
    }

    @Override
    public void onLoginSuccess(String phone, String userId) {
        UserPrefs prefs = UserPrefs.getInstance(this);
        prefs.setLoggedIn(true);
        // The phone becomes the stored user name; a successful registration reply also arrives
        // here, with the number typed in that form.
        prefs.setUserName(phone);
        prefs.setUserId(userId);
        Intent intent = new Intent();
        intent.putExtra("FLAG", "SKIP");
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps Back in MainActivity from returning to this screen.
        finish();
    }

    @Override
    public void showRetrievePwd() {
        RetrievePwdFragment retrievePwdFragment = new RetrievePwdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.fragment_enteralpha, R.anim.fragment_exitalpha, R.anim.fragment_enteralpha, R.anim.fragment_exitalpha);

        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, retrievePwdFragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rotateAnimation != null && sunImageView != null) {
            // Restarted only if it had run before, since clearAnimation detaches it from the view.
            if (rotateAnimation.hasStarted()) {
                sunImageView.clearAnimation();
                sunImageView.startAnimation(rotateAnimation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        sunImageView = (ImageView) findViewById(R.id.sunImageView);
        rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_view_animation);
        // Overrides any interpolator set in the resource, so the rotation turns at a constant
        // speed.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        settingButton = (XButton) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new OpenSettingClickListener(this));

        // Each onCreate, including after recreation, puts a new LoginFragment in the container.
        if (findViewById(R.id.fragment_container) != null) {
            LoginFragment loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, loginFragment).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rotateAnimation != null && sunImageView != null) {
            if (rotateAnimation.hasStarted()) {
                sunImageView.clearAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the clear in onPause, so the sun only turns while the screen is in front.
        if (sunImageView != null) {
            sunImageView.clearAnimation();
            sunImageView.startAnimation(rotateAnimation);
        }
    }
}
