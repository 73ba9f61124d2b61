/*
 * Runnable that leaves the splash screen. It opens MainActivity if the stored prefs say the user
 * is logged in, otherwise AuthorizeActivity. It fades between the screens with the splash
 * animations and finishes the splash activity so back does not return to it.
 */
package com.ralrodex.funblock;

import android.content.Intent;

import com.ralrodex.funblock.Authorize.AuthorizeActivity;
import com.ralrodex.funblock.util.UserPrefs;

class SplashNavigator implements Runnable {

    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {


        boolean isLoggedIn = UserPrefs.getInstance(activity).isLoggedIn();
        Intent intent = new Intent(activity, isLoggedIn ? MainActivity.class : AuthorizeActivity.class);
        activity.startActivity(intent);


        // Called right after startActivity so the fade applies to this transition.
        activity.overridePendingTransition(R.anim.splash_enteralpha, R.anim.splash_exitalpha);

        activity.finish();

    }

}
