/*
 * A forgotten password is reset through ForgetPwdActivity and PasswordActivity against a
 * CloudFixture server, and the new password is then used on LoginActivity. The fixture writes each
 * request it serves as a line in cloud.log; mailedCode pulls the sent verification code out of
 * that log, and the asserts check both the log and the "user" shared preferences. open() records
 * every controller it builds in started, so that tearDown can destroy the screens before the
 * fixture is stopped.
 */
package com.ixlarel.mindmapping.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the screens: a forgotten password is reset with the mailed code, then the
 * login screen takes the new one (net/AccountTest covers the same requests through the
 * presenters).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Used for the sign-up, the code lookup in the log and every assert on the stored address.
     */
    private static final String EMAIL = "ann@mail.example";

    private final CloudFixture cloud = new CloudFixture();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private SharedPreferences user;

    @Before
    public void setUp() throws Exception {
        cloud.start(null, null, null);
        // the 60 s countdown after a code is sent ticks on its own thread
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // The account must exist on the server before the reset and login requests are sent.
        cloud.signUp(EMAIL);
        user = App.getSharedApplication().getSharedPreferences("user", 0);
        // Clearing the stored preferences means the e-mail and token checked at the end can only
        // come from this run.
        user.edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        idle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    /**
     * Builds and sets up a screen, records its controller for tearDown, and runs the looper so
     * that work posted during startup is done before the test touches the views.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private String mailedCode() {
        String code = null;
        for (String line : cloud.log) {
            Matcher m = Pattern.compile("getCode " + Pattern.quote(EMAIL) + ": (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    @Test
    public void aForgottenPasswordIsResetThenLogsIn() {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.et_forget_pwd_email, EMAIL);
        click(forget, R.id.tv_forget_pwd_send_code);
        // The code can only be read here, after the send click and its idle, because the log line
        // is written only once the request has been served.
        type(forget, R.id.et_forget_pwd_code, mailedCode());
        click(forget, R.id.tv_forget_pwd_next);

        // Pressing next finishes the forget screen and starts PasswordActivity with the "type"
        // extra "reset"; the test then opens that screen from the same intent.
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset", next.getStringExtra("type"));
        assertTrue(forget.isFinishing());
        PasswordActivity password = open(PasswordActivity.class, next);
        type(password, R.id.et_password_password, "better1");
        type(password, R.id.et_password_sure_password, "better1");
        click(password, R.id.tv_password_sure);

        // The whole log is the failure message, so a missing reset request shows what was actually
        // sent.
        assertTrue(cloud.log.toString(), cloud.log.contains("resetpassword " + EMAIL));
        assertTrue(password.isFinishing());
        assertEquals(EMAIL, user.getString("email", null));

        LoginActivity login = open(LoginActivity.class, null);
        // the login screen offers the stored e-mail
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.et_login_user)).getText().toString());
        type(login, R.id.et_login_password, "better1");
        click(login, R.id.tv_login_login);

        assertTrue(login.isFinishing());
        // A non-empty token stored in the preferences shows that the login request succeeded.
        assertTrue(user.getString("token", "").length() > 0);
    }
}
