package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.model.CodeLoginModel;
import com.belvinor.mvp.model.ImageCodeModel;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.utils.ClickFilter;
import com.commonlib.utils.PreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.LocalBackend;

/** What the account screens' tests do as the user: start, tap, type, and wait for the backend. */
public final class AccountTesting {
    private AccountTesting() {
    }

    /** ClickFilter keeps its last tap in a static, against a clock that starts again in each test: forgets it. */
    public static void forgetLastTap() throws ReflectiveOperationException {
        Field last = ClickFilter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    static Accounts accounts() {
        return Accounts.of(LocalBackend.shared().state());
    }

    /** Signs a new user of the backend in, with the token where a login leaves it; returns the user's id. */
    static int signInNewUser() {
        prefs().putString("token", accounts().signInWithoutPhone());
        java.util.List<Accounts.User> users = accounts().users();
        return users.get(users.size() - 1).id();
    }

    static String device() {
        return CommonData.INSTANCE.request(RuntimeEnvironment.getApplication()).get("deviceIdentification");
    }

    static PreferencesUtil prefs() {
        return PreferencesUtil.getInstance();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Lets answers on their way arrive (300 ms). */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen the activity started, checked for its class. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tick(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the image code the open verification dialog shows; returns the SMS code then sent to the phone. */
    static String passImageCheck(String phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> ((ImageView) dialog.findViewById(R.id.dialog_verification_image)).getDrawable() != null);
        ((TextView) dialog.findViewById(R.id.dialog_verification_code_view)).setText(accounts().imageCode(device()));
        await(() -> accounts().smsCode(phone) != null);
        return accounts().smsCode(phone);
    }

    /** A signed-in user of the phone, stored as the sign-in screens store it (their own test is SignInTest). */
    static void signIn(String phone) {
        Map<String, String> m = CommonData.INSTANCE.request(RuntimeEnvironment.getApplication());
        new ImageCodeModel().getImageCode(m).blockingFirst();
        m.put("phone", phone);
        m.put("imageCode", accounts().imageCode(device()));
        new CodeLoginModel().getPhoneCode(m).blockingFirst();
        m.put("smsCaptcha", accounts().smsCode(phone));
        prefs().putString("login_status", "login_phone");
        UserCacheUtils.getInstance().putLoginBean(new CodeLoginModel().loginByCode(m).blockingFirst().getContent());
    }
}
