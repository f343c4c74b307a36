/*
 * Tests token refresh against the shared local backend. A password login yields a token, and
 * refreshing it yields a different token that still finds the user's details. Refreshing the old
 * token a second time is refused with status 40100. The backend is started once for the class,
 * before any model call.
 */
package com.belvinor.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.TokenBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.LocalBackend;

/** The token rules the account screens rest on: the main screen's refresh and the user detail by token. */
@RunWith(RobolectricTestRunner.class)
public class AccountModelsTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /**
     * Returns a mutable one-entry map, so callers such as the login step can add more keys.
     */
    private static Map<String, String> with(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void aRefreshedTokenReplacesTheOldOne() {
        Map<String, String> login = with("phone", "13900000001");
        login.put("password", "test1234");
        String old = new LoginModel().loginByPwd(login).blockingFirst().getContent().getUserToken().getToken();

        TokenBean fresh = new TvMainModel().refreshToken(with("token", old)).blockingFirst().getContent();
        assertNotEquals(old, fresh.getToken());
        assertEquals("测试用户", new MoreModel().getUserDetail(with("token", fresh.getToken())).blockingFirst().getContent().getNickname());
        // The old token is reused on purpose: once it has been refreshed, the backend must refuse
        // it.
        DataObject<TokenBean> again = new TvMainModel().refreshToken(with("token", old)).blockingFirst();
        assertEquals(40100, again.getStatus());
    }
}
