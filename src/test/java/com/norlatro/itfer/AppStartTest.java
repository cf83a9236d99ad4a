/*
 * Checks that the app starts with an empty login user, and that SignIn.signIn fills in the user,
 * access token, stored account id, identity and the config's room-join URL. It also checks that
 * the alumni agreement flag starts false and reads back true after it is saved.
 */
package com.norlatro.itfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlatro.itfer.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.SignIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsWithTheUserThatSignedIn() {
        MyApplication app = MyApplication.getInstance();
        // Unlike the other tests, this one does not sign in in a setup method, so the id is still
        // empty here.
        assertEquals("", app.mLoginUser.getUserId());

        SignIn.signIn(app, "2017001", "im2017001", "张三", "token-1", 1);

        // The login user carries the IM id, while LoginUtils returns the account number 2017001.
        assertEquals("im2017001", app.mLoginUser.getUserId());
        assertEquals("张三", app.mLoginUser.getNickName());
        assertEquals("token-1", app.mAccessToken);
        assertEquals("2017001", LoginUtils.getUserId(app));
        assertEquals(1, LoginUtils.getIdentitat(app));
        assertEquals(AppConfig.SERVER + "/im/room/join", app.getConfig().ROOM_JOIN);
        assertFalse(LoginUtils.getIsAgreeAlumni(app));
        LoginUtils.saveIsAgreeAlumni(app, true);
        // The saved flag is read back through MyApplication.getContext() as well.
        assertTrue(LoginUtils.getIsAgreeAlumni(MyApplication.getContext()));
    }
}
