/*
 * Drives the sign-in screen's forms end to end. Each test opens AuthorizeActivity, types into its
 * fields, clicks its buttons, and reads the outcome from dialogs, from the screens the app starts,
 * and from UserPrefs. A local ApiServer answers the app's requests, records them, and exposes the
 * texted codes and its own clock. Screens the app starts are only recorded, so the tests start
 * them through AppHost.
 */
package com.ralrodex.funblock.Authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.LessonsActivity.LessonsActivity;
import com.ralrodex.funblock.MainActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Setting.SettingActivity;
import com.ralrodex.funblock.stubs.ApiServer;
import com.ralrodex.funblock.util.PhoneUtils;
import com.ralrodex.funblock.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, register, password reset and sign out through the sign-in screen, against the API stand-in. */
public class AccountsTest extends AppTest {

    private static final String PHONE = "13812345678";
    private ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private static Activity signInScreen() {
        return AppHost.start(new Intent(AppHost.app(), AuthorizeActivity.class));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Lets handlers that the click posted to the main looper run before the test looks at the
        // screen.
        AppHost.idle(0);
    }

    /** Waits for the newest dialog to be a shown message dialog and returns its text. */
    private static String awaitMessage() {
        // The dialog must show some non-button text, so an empty or closing dialog does not end
        // the wait early.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty(), 10_000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = texts(dialog.getWindow().getDecorView());
        // Dismissing leaves the latest dialog not showing, so the next call waits for a new one.
        dialog.dismiss();
        return text;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Button is a TextView subclass, so it is excluded by hand; title and message are joined
        // in view-tree order, which is why the assertions expect dialog_error followed by the
        // message.
        if (view instanceof TextView && !(view instanceof android.widget.Button)) out.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Asks for a code on the open register or retrieve form and returns the code that the text message carried. */
    private String askCode(Activity screen, int phoneId, int buttonId) {
        type(screen, phoneId, PHONE);
        click(screen, buttonId);
        // Waits for the countdown to start on the code button, then reads the code that ApiServer
        // last sent to the number.
        AppHost.waitFor(() -> !screen.findViewById(buttonId).isEnabled(), 10_000);
        return api.lastCode(PHONE);
    }

    private Activity register(String password) {
        Activity screen = signInScreen();
        click(screen, R.id.register_button);
        // The register form shows after register_button is clicked, and time_button is its code
        // button.
        String code = askCode(screen, R.id.register_phone, R.id.time_button);
        type(screen, R.id.register_pwd, password);
        type(screen, R.id.register_security_code, code);
        click(screen, R.id.register_submit_button);
        return screen;
    }

    private String signIn(String password) {
        // Opens a fresh sign-in screen and submits the phone with the given password; callers read
        // the outcome from a dialog or a started screen.
        Activity screen = signInScreen();
        type(screen, R.id.login_phone, PHONE);
        type(screen, R.id.login_pwd, password);
        click(screen, R.id.login_button);
        return screen.getString(R.string.dialog_error);
    }

    @Test
    public void signInOpensTheLessons() {
        // Registers first so the account exists, then clears the stored login so that signing in
        // is what logs the user in.
        register("secret123");
        AppHost.awaitStarted(MainActivity.class);
        UserPrefs prefs = UserPrefs.getInstance(AppHost.app());
        prefs.clearLoginInfo();

        Activity screen = signInScreen();
        View login = screen.findViewById(R.id.login_button);
        type(screen, R.id.login_phone, PHONE);
        // The sign-in button stays disabled until both the phone and the password are filled.
        assertFalse(login.isEnabled());
        type(screen, R.id.login_pwd, "secret123");
        assertTrue(login.isEnabled());
        click(screen, R.id.login_button);

        Intent main = AppHost.awaitStarted(MainActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(prefs.isLoggedIn());
        assertEquals(PHONE, prefs.getUserName());
        // Starting the recorded main intent must in turn start the lessons screen.
        AppHost.start(main);
        AppHost.awaitStarted(LessonsActivity.class);
    }

    @Test
    public void registerWithTheTextedCode() {
        Activity screen = signInScreen();
        click(screen, R.id.register_button);
        View submit = screen.findViewById(R.id.register_submit_button);
        assertFalse(submit.isEnabled());
        String code = askCode(screen, R.id.register_phone, R.id.time_button);
        assertTrue(((TextView) screen.findViewById(R.id.time_button)).getText().toString().contains("60"));
        type(screen, R.id.register_pwd, "secret123");
        // Picks a code that is sure to differ from the one sent.
        type(screen, R.id.register_security_code, code.equals("000000") ? "000001" : "000000");
        click(screen, R.id.register_submit_button);
        assertEquals(screen.getString(R.string.dialog_error) + "Wrong verification code.", awaitMessage());

        // A second form within the minute: the server refuses another code.
        click(screen, R.id.register_forward_button);
        click(screen, R.id.register_button);
        type(screen, R.id.register_phone, PHONE);
        click(screen, R.id.time_button);
        assertEquals(screen.getString(R.string.dialog_error) + screen.getString(R.string.verfy_limit), awaitMessage());

        type(screen, R.id.register_pwd, "secret123");
        // The first code still registers the account after the refused request.
        type(screen, R.id.register_security_code, code);
        click(screen, R.id.register_submit_button);
        AppHost.awaitStarted(MainActivity.class);
        assertTrue(UserPrefs.getInstance(screen).isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsReset() {
        register("secret123");
        AppHost.awaitStarted(MainActivity.class);
        UserPrefs.getInstance(AppHost.app()).clearLoginInfo();
        // Moves ApiServer's clock past the minute since registration's code, so the reset form may
        // ask for another.
        api.advanceClock(61_000);

        Activity screen = signInScreen();
        click(screen, R.id.forget_pwd_tv);
        String code = askCode(screen, R.id.retrieve_phone, R.id.retrieve_time_button);
        type(screen, R.id.retrieve_pwd, "newsecret1");
        type(screen, R.id.retrieve_security, code);
        click(screen, R.id.pwd_submit_button);
        AppHost.awaitStarted(MainActivity.class);
        assertTrue(UserPrefs.getInstance(screen).isLoggedIn());

        UserPrefs.getInstance(screen).clearLoginInfo();
        signIn("secret123");
        // The old password no longer works after the reset.
        assertEquals(screen.getString(R.string.dialog_error) + "Wrong phone number or password.", awaitMessage());
        signIn("newsecret1");
        AppHost.awaitStarted(MainActivity.class);
    }

    @Test
    public void signOutFromSettings() {
        UserPrefs prefs = UserPrefs.getInstance(AppHost.app());
        // Marks the user as signed in through UserPrefs alone, with no server call.
        prefs.setLoggedIn(true);
        prefs.setUserName(PHONE);
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        click(main, R.id.settingButton);
        Activity settings = AppHost.start(AppHost.awaitStarted(SettingActivity.class));
        assertEquals(PHONE, ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        click(settings, R.id.logout_btn);

        Intent signIn = AppHost.awaitStarted(AuthorizeActivity.class);
        // The sign-in screen must replace the whole task, leaving nothing to go back to.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs.isLoggedIn());
        Activity screen = AppHost.start(signIn);
        // The sign-in screen also has a settings button; once signed out, settings show
        // logout_tips instead of a name and hide the sign-out button.
        click(screen, R.id.settingButton);
        settings = AppHost.start(AppHost.awaitStarted(SettingActivity.class));
        assertEquals(settings.getString(R.string.logout_tips), ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void signInChecksSendNothingUntilTheyPass() {
        Activity screen = signInScreen();
        String error = screen.getString(R.string.dialog_error);
        // A second digit of 2 breaks the phone rule.
        type(screen, R.id.login_phone, "12812345678");
        type(screen, R.id.login_pwd, "secret123");
        click(screen, R.id.login_button);
        assertEquals(error + screen.getString(R.string.input_right_mobile), awaitMessage());
        // A 7-character and a 13-character password, both refused by the password rule.
        for (String password : new String[]{"short77", "thirteen13chr"}) {
            type(screen, R.id.login_phone, PHONE);
            type(screen, R.id.login_pwd, password);
            click(screen, R.id.login_button);
            assertEquals(error + screen.getString(R.string.pwd_setting_tips), awaitMessage());
        }
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, which is what AppUtils.isNetworkAvailable reads.
        shadowOf(network).setActiveNetworkInfo(null);
        type(screen, R.id.login_pwd, "secret123");
        click(screen, R.id.login_button);
        assertEquals(error + screen.getString(R.string.net_not_avaliable), awaitMessage());
        // None of the refused attempts reached ApiServer.
        assertTrue(api.requests.isEmpty());
    }

    @Test
    public void phoneRule() {
        assertTrue(PhoneUtils.isValidPhone("13812345678"));
        assertTrue(PhoneUtils.isValidPhone("19912345678"));
        // A wrong second digit, too few digits, too many digits, a leading 2 with a letter, and an
        // empty string.
        for (String phone : new String[]{"12812345678", "1381234567", "138123456789", "2381234567a", ""}) {
            assertFalse(phone, PhoneUtils.isValidPhone(phone));
        }
    }
}
