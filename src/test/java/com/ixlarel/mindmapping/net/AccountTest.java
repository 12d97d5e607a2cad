package com.ixlarel.mindmapping.net;

import android.content.SharedPreferences;
import android.os.Looper;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdContract;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdModel;
import com.ixlarel.mindmapping.base.forgetPwd.ForgetPwdPresenter;
import com.ixlarel.mindmapping.base.login.LoginContract;
import com.ixlarel.mindmapping.base.login.LoginModel;
import com.ixlarel.mindmapping.base.login.LoginPresenter;
import com.ixlarel.mindmapping.base.password.PasswordContract;
import com.ixlarel.mindmapping.base.password.PasswordModel;
import com.ixlarel.mindmapping.base.password.PasswordPresenter;
import com.ixlarel.mindmapping.manager.TokenCheckManager;
import com.ixlarel.mindmapping.web.request.CheckedCodeRequest;
import com.ixlarel.mindmapping.web.request.GetCodeRequest;
import com.ixlarel.mindmapping.web.request.LoginRequest;
import com.ixlarel.mindmapping.web.request.RegisteredRequest;
import com.ixlarel.mindmapping.web.response.BaseResponse;
import com.ixlarel.mindmapping.web.response.CheckedCodeResponse;
import com.ixlarel.mindmapping.web.response.LoginResponse;
import com.ixlarel.mindmapping.web.response.RegisteredResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (register, log in, silent token check) through the app's presenters,
 * models and Api, against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String EMAIL = "ann@mail.example";
    private static final String PASSWORD = "secret1";

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private final CloudFixture cloud = new CloudFixture();

    /**
     * Records what the presenters hand to their views.
     */
    private static class Views implements ForgetPwdContract.View, PasswordContract.View, LoginContract.View {
        Object reply;

        @Override
        public void getCode(BaseResponse reap) {
            reply = reap;
        }

        @Override
        public void checkedCode(CheckedCodeResponse reap) {
            reply = reap;
        }

        @Override
        public void registered(RegisteredResponse reap) {
            reply = reap;
        }

        @Override
        public void resetpassword(BaseResponse reap) {
            reply = reap;
        }

        @Override
        public void Login(LoginResponse reap) {
            reply = reap;
        }

        @Override
        public void showErrorWithStatus(String message) {
            reply = new AssertionError("request failed: " + message);
        }
    }

    private final Views views = new Views();
    private final ForgetPwdPresenter codes = new ForgetPwdPresenter();
    private final PasswordPresenter passwords = new PasswordPresenter();
    private final LoginPresenter logins = new LoginPresenter();

    @Before
    public void setUp() throws Exception {
        cloud.start(null, null, null);
        codes.attachModel(new ForgetPwdModel());
        codes.attachView(views);
        passwords.attachModel(new PasswordModel());
        passwords.attachView(views);
        logins.attachModel(new LoginModel());
        logins.attachView(views);
    }

    @After
    public void tearDown() throws Exception {
        cloud.stop();
    }

    /**
     * The requests ran at once on this thread (io is the trampoline here); this delivers their
     * results on the main looper and returns what the presenter handed to its view.
     */
    @SuppressWarnings("unchecked")
    private <T> T reply() {
        shadowOf(Looper.getMainLooper()).idle();
        Object reply = views.reply;
        views.reply = null;
        if (reply instanceof AssertionError) {
            throw (AssertionError) reply;
        }
        assertNotNull("no reply", reply);
        return (T) reply;
    }

    /**
     * The code the server "mailed", read from its log as a user would read the mail.
     */
    private String mailedCode() {
        codes.getCode(RetrofitUtils.getRequestBody(new GetCodeRequest(EMAIL, "1")));
        assertEquals("200", this.<BaseResponse>reply().getState());
        for (String line : cloud.log) {
            Matcher m = Pattern.compile("getCode " + Pattern.quote(EMAIL) + ": (\\d+)").matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no code in the log: " + cloud.log);
    }

    private RegisteredResponse register() {
        codes.checkedCode(RetrofitUtils.getRequestBody(new CheckedCodeRequest(EMAIL, mailedCode())));
        CheckedCodeResponse checked = reply();
        assertEquals("200", checked.getState());
        passwords.registered(RetrofitUtils.getRequestBody(new RegisteredRequest(EMAIL, checked.getTmpToken(), PASSWORD)));
        RegisteredResponse registered = reply();
        assertEquals("200", registered.getState());
        return registered;
    }

    private LoginResponse login(String password) {
        logins.Login(RetrofitUtils.getRequestBody(new LoginRequest(EMAIL, password)));
        return reply();
    }

    @Test
    public void registerWithTheMailedCodeThenLogIn() {
        RegisteredResponse registered = register();

        LoginResponse login = login(PASSWORD);
        assertEquals("200", login.getState());
        assertFalse(login.getToken().isEmpty());
        assertEquals(registered.getUserId(), login.getUserId());
    }

    @Test
    public void wrongCodeIsRefused() {
        String wrong = "000000".equals(mailedCode()) ? "111111" : "000000";
        codes.checkedCode(RetrofitUtils.getRequestBody(new CheckedCodeRequest(EMAIL, wrong)));
        CheckedCodeResponse checked = reply();
        // RegistActivity shows checkedcode_err201 and does not go on to PasswordActivity
        assertEquals("201", checked.getState());
        assertNull(checked.getTmpToken());
    }

    @Test
    public void wrongPasswordIsRefused() {
        register();
        LoginResponse login = login(PASSWORD + "x");
        // LoginActivity shows login_err_201 and stores no token
        assertEquals("201", login.getState());
        assertNull(login.getToken());
    }

    @Test
    public void tokenCheckKeepsALiveTokenAndClearsAStaleOne() {
        register();
        String token = login(PASSWORD).getToken();
        SharedPreferences user = App.getSharedApplication().getSharedPreferences("user", 0);

        user.edit().putString("token", token).commit();
        new TokenCheckManager().checkedToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, user.getString("token", null));

        user.edit().putString("token", "issued-by-no-one").commit();
        new TokenCheckManager().checkedToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", user.getString("token", null));
    }
}
