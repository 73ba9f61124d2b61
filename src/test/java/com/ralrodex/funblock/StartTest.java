/*
 * Tests where the app lands after launch. AppHost starts the splash screen, lets 2100 ms pass,
 * then follows the screen that the splash screen started. A new user should reach
 * AuthorizeActivity with LoginFragment in fragment_container. A user marked logged in through
 * UserPrefs before the launch should reach MainActivity instead.
 */
package com.ralrodex.funblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ralrodex.funblock.Authorize.AuthorizeActivity;
import com.ralrodex.funblock.Authorize.LoginFragment;
import com.ralrodex.funblock.util.UserPrefs;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void newUserLandsOnSignIn() {
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        AppHost.idle(2100);
        AuthorizeActivity next = (AuthorizeActivity) AppHost.follow();
        assertNotNull(next.findViewById(R.id.login_button));
        assertEquals(LoginFragment.class, next.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void signedInUserLandsOnMain() {
        // The flag is set before launch so that it is already stored when the splash screen runs.
        UserPrefs.getInstance(AppHost.app()).setLoggedIn(true);
        AppHost.launch();
        AppHost.idle(2100);
        assertEquals(MainActivity.class, AppHost.follow().getClass());
    }
}
