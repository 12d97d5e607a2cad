package com.ixlarel.mindmapping.menufragment;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.EventBusUserChange;
import com.ixlarel.mindmapping.ui.AboutUsActivity;
import com.ixlarel.mindmapping.ui.FeedbackActivity;
import com.ixlarel.mindmapping.ui.ForgetPwdActivity;
import com.ixlarel.mindmapping.ui.MenuCloudActivity;
import com.ixlarel.mindmapping.ui.PrivacyPolicyWebActivity;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab inside the main screen, with the server stand-in giving the
 * QQ group key and taking feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private final CloudFixture cloud = new CloudFixture();
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MenuCloudActivity> controller;
    private MenuCloudActivity activity;

    @Subscribe
    public void on(EventBusUserChange event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        cloud.start(null, null, "qq-key");
        cloud.signUp("ann@mail.example");
        controller = Robolectric.buildActivity(MenuCloudActivity.class).setup();
        activity = controller.get();
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu_cloud_menu)).setSelectedItemId(R.id.menu_navigation_set);
        idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened (permission request, first-run screens) is not under test here
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        idle();
        controller.pause().stop().destroy();
        cloud.stop();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndLogsOut() {
        assertEquals("ann@mail.example", text(R.id.tv_set_user_name));
        assertEquals("v 2.8.0", text(R.id.tv_set_user_version));

        activity.findViewById(R.id.tv_set_user_name).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_pop_login_out_login_out).performClick();
        idle();

        assertEquals("", activity.getSharedPreferences("user", 0).getString("token", null));
        assertEquals(activity.getString(R.string.unlogin), text(R.id.tv_set_user_name));
        assertEquals(1, events.size());
        // the cloud tab now asks to log in
        ((BottomNavigationView) activity.findViewById(R.id.bnv_menu_cloud_menu)).setSelectedItemId(R.id.menu_navigation_cloud);
        idle();
        assertTrue(activity.findViewById(R.id.ll_cloud_login).isShown());
    }

    @Test
    public void setPasswordOpensTheResetScreen() {
        activity.findViewById(R.id.tv_set_user_name).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_login_out_set_password).performClick();
        idle();
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQqGroupOpensWithTheServersKey() {
        Intent qq = click(R.id.ll_set_qq);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertTrue(qq.getDataString(), qq.getDataString().endsWith("k%3Dqq-key"));
    }

    @Test
    public void eachLinkOpensItsPage() {
        Intent survey = click(R.id.ll_set_survey);
        assertEquals(WenjuanActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("https://www.wenjuan.in/s/nER3Qr/", survey.getStringExtra("url"));

        Intent score = click(R.id.ll_set_score);
        assertEquals("market://details?id=com.ixlarel.mindmapping", score.getDataString());

        assertEquals(AboutUsActivity.class.getName(), click(R.id.ll_set_computer).getComponent().getClassName());

        Intent policy = click(R.id.ll_set_policy);
        assertEquals(PrivacyPolicyWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.prolicy), policy.getStringExtra("title"));
        Intent protocol = click(R.id.ll_set_protocol);
        assertEquals("file:///android_asset/protocol.html_en", protocol.getStringExtra("url"));
        Robolectric.buildActivity(PrivacyPolicyWebActivity.class, protocol).setup();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        Intent intent = click(R.id.ll_set_contactus);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        idle();
        // the e-mail of the account is filled in
        assertEquals("ann@mail.example", ((EditText) feedback.findViewById(R.id.et_feedback_email)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Please add colours");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }

        assertTrue(feedback.isFinishing());
        assertTrue(cloud.log.toString(), cloud.log.contains("feedback from ann@mail.example: Please add colours"));

        feedback.findViewById(R.id.ll_feedback_email).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@support.example", mail.getDataString());
    }

    @Test
    public void feedbackWithABadAddressIsNotSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, click(R.id.ll_set_contactus)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("ann");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Please add colours");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        idle();

        assertFalse(feedback.isFinishing());
        assertTrue(feedback.findViewById(R.id.btn_feedback_commit).isEnabled());
    }
}
