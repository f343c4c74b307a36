/*
 * Drives the password and phone screens through the AccountTesting helpers against the shared
 * backend. Most flows sign in, start at UserInfoActivity and move from screen to screen with
 * next(). passImageCheck supplies the code that is typed for a number. Each flow ends by comparing
 * the app's prefs with the backend's accounts. Every test uses its own phone number, so accounts
 * left in the shared backend by other tests do not clash.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvinor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Password and phone of the signed-in account, from UserInfoActivity's rows. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /**
     * Fills both password fields and commits. Both the mismatch test and the reset flow use this
     * helper.
     */
    private static void setPassword(SetPwdActivity a, String first, String second) {
        type(a, R.id.setpwd_et_input, first);
        type(a, R.id.setpwd_et_input_two, second);
        click(a, R.id.setpwd_bt_commit);
    }

    @Test
    public void differentEntriesShowTheMismatchError() {
        SetPwdActivity a = start(SetPwdActivity.class);
        // The two entries differ only in the last character, which is enough to show the error
        // under the second field.
        setPassword(a, "abc12345", "abc12346");
        assertEquals(a.getString(R.string.password_is_error), text(a, R.id.setpwd_et_input_two_hint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setpwd_et_input_two_hint).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetThePasswordByACodeSentToTheBoundPhone() {
        signIn("13700000012");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_info_pwd);
        SendCodeActivity send = next(info, SendCodeActivity.class);
        // The bound number is shown with the +86 prefix and its middle four digits replaced by
        // asterisks.
        assertEquals("+86 137****0012", text(send, R.id.send_code_phoneNumber_tv));
        click(send, R.id.send_code_bt_code);
        // The value passImageCheck returns for the number is typed as the code.
        type(send, R.id.send_code_code_et, passImageCheck("13700000012"));
        click(send, R.id.send_code_bt_next);
        // The code screen must finish before the screen it started is taken with next().
        await(send::isFinishing);
        SetPwdActivity set = next(send, SetPwdActivity.class);
        setPassword(set, "new12345", "new12345");
        await(set::isFinishing);
        // The password is checked on the backend's account, not in the app.
        assertTrue(accounts().user("13700000012").hasPassword());
    }

    @Test
    public void aWrongCodeKeepsTheCodeScreen() {
        // Started directly with type "setPwd" and no sign-in, so no code was ever sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCodeActivity.class).putExtra("type", "setPwd");
        SendCodeActivity send = start(SendCodeActivity.class, intent);
        type(send, R.id.send_code_code_et, "000000");
        click(send, R.id.send_code_bt_next);
        // After a wrong code the screen shows its toast and starts nothing.
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void bindAPhoneToAnAccountThatHasNone() {
        // The token is stored directly, so the signed-in account has no phone and the phone row
        // leads to BindPhoneActivity.
        prefs().putString("token", accounts().signInWithoutPhone());
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_info_phone);
        BindPhoneActivity bind = next(info, BindPhoneActivity.class);
        type(bind, R.id.phone_unbind_et_phoneNum, "13700000014");
        click(bind, R.id.phone_unbind_bt_code);
        type(bind, R.id.phone_unbind_et_code, passImageCheck("13700000014"));
        click(bind, R.id.phone_unbind_bt_next);
        await(bind::isFinishing);
        assertEquals("13700000014", prefs().getString("mobile"));
        // The app stores the new number and a mobileStatus of 1, and the backend account now has
        // that phone.
        assertEquals(1, prefs().getInt("mobileStatus"));
        assertEquals("13700000014", accounts().user("13700000014").phone());
    }

    @Test
    public void aShortNumberShowsTheHintAndNoCodeCheck() {
        // A seven-digit number is too short, so the hint shows and no image-check dialog opens.
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        type(bind, R.id.phone_unbind_et_phoneNum, "1370000");
        click(bind, R.id.phone_unbind_bt_code);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.phone_unbind_et_hint).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changeTheBoundPhoneAfterTheOldOnesCode() {
        signIn("13700000015");
        // The user id is kept so the test can show that the same account owns the new number.
        int id = prefs().getInt("userId");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_info_phone);
        SendCodeActivity send = next(info, SendCodeActivity.class);
        click(send, R.id.send_code_bt_code);
        type(send, R.id.send_code_code_et, passImageCheck("13700000015"));
        click(send, R.id.send_code_bt_next);
        await(send::isFinishing);
        NewPhoneActivity phone = next(send, NewPhoneActivity.class);
        type(phone, R.id.new_phone_phone_et, "13700000016");
        click(phone, R.id.new_phone_bt_phoneCode);
        type(phone, R.id.new_phone_phone_code, passImageCheck("13700000016"));
        click(phone, R.id.new_phone_bind);
        await(phone::isFinishing);
        assertEquals("13700000016", prefs().getString("mobile"));
        assertEquals(id, accounts().user("13700000016").id());
        // After the change the old number no longer maps to any account.
        assertNull(accounts().user("13700000015"));
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() {
        signIn("13700000017");
        NewPhoneActivity phone = start(NewPhoneActivity.class);
        // Per the test name, this number belongs to another account, so binding must be refused
        // and the screen must stay open.
        type(phone, R.id.new_phone_phone_et, "13900000001");
        type(phone, R.id.new_phone_phone_code, "123456");
        click(phone, R.id.new_phone_bind);
        await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
    }
}
