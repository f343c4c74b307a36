/*
 * Covers the sign-in screens under Robolectric against the shared LocalBackend: sign-in by SMS
 * code, by password, and the quick sign-in of OtherLoginActivity. route starts a bare host
 * Activity and calls ActivityUtil.StartActivity with a login_status value, so the screen it picks
 * is fetched with next. signInByCode goes through the whole code form and returns once a non-empty
 * token is in the preferences. Assertions read the stored user fields through prefs() and the
 * backend's accounts through accounts().
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belvinor.R;
import com.belvinor.utils.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Sign-in as MoreFragment's header starts it (ActivityUtil.StartActivity with the stored login_status). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void backend() {
        // The result is not kept; the qq test fetches the shared backend again where it needs its
        // state.
        LocalBackend.shared();
    }

    /** Signs in on CodeLoginActivity with the SMS code; returns the screen. */
    static CodeLoginActivity signInByCode(String phone) {
        CodeLoginActivity a = start(CodeLoginActivity.class);
        // The agreement checkbox is ticked before anything else, as in each sign-in form of this
        // file.
        tick(a, R.id.code_login_read_cb);
        type(a, R.id.code_login_phone_et, phone);
        click(a, R.id.code_login_get_code_tv);
        // passImageCheck(phone) supplies the SMS code for this phone, which is typed into the code
        // field.
        type(a, R.id.code_login_phone_code_et, passImageCheck(phone));
        click(a, R.id.code_login_get_confirm);
        // Sign-in counts as done once prefs holds a non-empty token; callers then assert on the
        // rest of the stored user.
        await(() -> !prefs().getString("token").isEmpty());
        return a;
    }

    private static Activity route(String loginStatus) {
        // A plain Activity hosts the call, so the screen StartActivity picks for loginStatus
        // becomes its next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.StartActivity(host, loginStatus);
        return host;
    }

    @Test
    public void signInByCodeSignsUpStoresTheUserAndAsksForAPassword() {
        // An empty login_status routes to LoginActivity.
        LoginActivity login = next(route(""), LoginActivity.class);
        click(login, R.id.login_other_code);
        started(login, CodeLoginActivity.class);

        // A number new to the backend, so signing in by code creates the account; the nickname
        // asserted below, 用户0001, ends in the same four digits as the number.
        CodeLoginActivity code = signInByCode("13700000001");
        assertEquals("用户0001", prefs().getString("nickName"));
        assertEquals("13700000001", prefs().getString("mobile"));
        assertEquals("login_phone", prefs().getString("login_status"));
        assertEquals(accounts().user("13700000001").id(), prefs().getInt("userId"));
        // The new account has no password, so the code screen goes on to SetPwdActivity with type
        // other and finishes itself.
        assertEquals("other", started(code, SetPwdActivity.class).getStringExtra("type"));
        assertTrue(code.isFinishing());
    }

    @Test
    public void setAPasswordAfterSigningInByCode() {
        // A fresh number, so this account has no password yet and the screen opened after the code
        // sign-in shows its hint.
        SetPwdActivity a = next(signInByCode("13700000011"), SetPwdActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.setpwd_tg_hint).getVisibility());
        type(a, R.id.setpwd_et_input, "abc12345");
        type(a, R.id.setpwd_et_input_two, "abc12345");
        click(a, R.id.setpwd_bt_commit);
        await(a::isFinishing);
        // passwordStatus 1 in prefs and hasPassword in the backend show the password reached both
        // sides.
        assertEquals(1, prefs().getInt("passwordStatus"));
        assertTrue(accounts().user("13700000011").hasPassword());
    }

    @Test
    public void codeSignInShowsTheHintForAnEmptyNumberAndTheMessageForAWrongCode() {
        CodeLoginActivity a = start(CodeLoginActivity.class);
        tick(a, R.id.code_login_read_cb);
        // Asking for a code with the phone field empty shows the inline hint and opens no dialog.
        click(a, R.id.code_login_get_code_tv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.code_login_phone_et_hint).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        type(a, R.id.code_login_phone_et, "13700000002");
        // A code that was not sent for this number, which the backend refuses.
        type(a, R.id.code_login_phone_code_et, "123456");
        click(a, R.id.code_login_get_confirm);
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // No token is stored after the refusal; prefs gives an empty string for it.
        assertEquals("", prefs().getString("token"));
    }

    @Test
    public void signInByPasswordOfAnAccountWithPhoneAndPasswordAsksNothingMore() {
        LoginActivity a = next(route(""), LoginActivity.class);
        tick(a, R.id.login_read_cb);
        // An account the backend already holds with both a phone and a password, so after sign-in
        // nothing more is asked and no further screen starts.
        type(a, R.id.login_phone_et, "13900000001");
        type(a, R.id.login_pwd_et, "test1234");
        click(a, R.id.login_btn);
        await(a::isFinishing);
        assertEquals("login_pwd", prefs().getString("login_status"));
        assertEquals("测试用户", prefs().getString("nickName"));
        assertEquals(1, prefs().getInt("passwordStatus"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        LoginActivity a = start(LoginActivity.class);
        tick(a, R.id.login_read_cb);
        type(a, R.id.login_phone_et, "13900000001");
        type(a, R.id.login_pwd_et, "wrong123");
        click(a, R.id.login_btn);
        // The toast text is the message in the backend's answer to the wrong password.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void quickSignInOfAPhoneUserGoesOnToTheCodeSignIn() {
        // The preference and the argument to route both carry login_phone, so OtherLoginActivity
        // offers 手机号登录.
        prefs().putString("login_status", "login_phone");
        OtherLoginActivity a = next(route("login_phone"), OtherLoginActivity.class);
        assertEquals("手机号登录", text(a, R.id.other_login_login));
        click(a, R.id.other_login_login);
        started(a, CodeLoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void qqSignInEndsAtTheStandInsErrorAndTheScreenStays() {
        prefs().putString("login_status", "login_qq");
        OtherLoginActivity a = next(route("login_qq"), OtherLoginActivity.class);
        assertEquals("QQ登录", text(a, R.id.other_login_login));
        // Earlier qq requests are counted first, so the wait below ends only on a request sent by
        // this test.
        int asked = LocalBackend.shared().state().reports("mtv-user/v1/third-party/qq").size();
        tick(a, R.id.other_login_read_cb);
        click(a, R.id.other_login_login);
        await(() -> LocalBackend.shared().state().reports("mtv-user/v1/third-party/qq").size() > asked);
        // settle is called before the checks that the screen stayed, no toast appeared and no
        // token was stored.
        settle();
        assertFalse(a.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("token"));
    }
}
