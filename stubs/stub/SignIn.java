// Stand-in for the school's sign-in service, which is no part of this code: signing in writes the
// user, the token and the IM account into LoginUtils's preferences file, as the real sign-in does,
// and has the app read them again.
package stub;

import android.content.Context;

import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.util.LoginUtils;

public class SignIn {

    public static void signIn(Context context, String userId, String imAccount, String nickName,
                              String token, int identitat) {
        context.getSharedPreferences(LoginUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("userId", userId)
                .putString("imAccount", imAccount)
                .putString("imNickName", nickName)
                .putString("token", token)
                .putInt("identitat", identitat)
                .commit();
        MyApplication.getInstance().loadLoginUser();
    }
}
