/*
 * Drives the app under Robolectric against the stub server to cover phone login. openLogin walks
 * from the splash screen through the Mine tab and the profile to LoginActivity, and askCode
 * presses the send button, then polls WebAccess.verificationCode until the SMS code arrives. The
 * tests type into the fields, then check the toasts, the stored preferences and the requests the
 * stub recorded. WebAccess and PublicManager keep static fields that outlive any activity, so
 * setUp and tearDown reset them.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;

import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.dalvetro.jimmyenglish.Screens.shows;
import static com.dalvetro.jimmyenglish.Screens.topIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 11, phone login: the profile's empty phone opens LoginActivity, which binds the number with
 * its SMS code (1012, 1013); another install that logs in with the same number gets the same
 * account back. Then the phone-code check, with a wrong code taking the server's check (1052).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginActivityTest {

    /**
     * Eleven digits; the check test drops one digit from it to get a number refused before any
     * code is sent.
     */
    private static final String PHONE = "13912345678";
    /**
     * Created fresh in each setUp; every launch, wait and top-screen lookup goes through it.
     */
    private AppHost host;
    /**
     * Used to wipe preferences and files when a second install is simulated.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = new AppHost();
        // Clears the server's accounts and recorded requests, so counts such as the single 1012
        // request start from zero.
        StubServer.reset();
        // a new process: no code asked for yet
        WebAccess.verificationCode = "";
        // Both fields must start empty: askCode treats any non-empty code as arrived, and the
        // check test expects a login before any code request to be refused.
        WebAccess.verificationPhone = "";
    }

    @After
    public void tearDown() {
        // what the next process would not have: the account moved here, a code asked for
        PublicManager.isNewLogin = false;
        WebAccess.verificationCode = "";
        WebAccess.verificationPhone = "";
    }

    /** Starts the app and goes Mine, profile, the empty phone number, to the login screen. */
    private LoginActivity openLogin() {
        // Each wait names what it waits for and takes a timeout in milliseconds; reaching home
        // after launch gets the longest, 30 s.
        host.launch(FlashActivity.class);
        host.until("home", 30000, topIs(host, HomeActivity.class));
        HomeActivity home = (HomeActivity) host.top();
        home.findViewById(R.id.home_my_icon).performClick();
        // The default nickname on the Mine tab shows that the tab has loaded for a fresh account.
        host.until("the Mine tab", 5000, shows(home, R.id.mine_nickname, "宝宝"));
        home.findViewById(R.id.mine_information).performClick();
        host.until("the profile", 5000, topIs(host, UserInformationActivity.class));
        // The phone row is empty on a fresh account, and tapping it opens the login screen.
        host.top().findViewById(R.id.information_tv_phoneNum).performClick();
        host.until("the login", 5000, topIs(host, LoginActivity.class));
        return (LoginActivity) host.top();
    }

    /**
     * Sets the text directly, with no key events, so only what the buttons read from the fields
     * matters.
     */
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks for the code for the number typed and returns it, as the SMS brings it. */
    private String askCode(LoginActivity login) {
        login.findViewById(R.id.login_btn_sendyzm).performClick();
        host.until("the SMS code", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // The app fills this static field when the code request returns; an empty string
                // means not yet.
                return !"".equals(WebAccess.verificationCode);
            }
        });
        return WebAccess.verificationCode;
    }

    /**
     * Waits instead of asserting at once because the server's answer arrives later; it holds only
     * when the latest toast is exactly this text.
     */
    private void waitForToast(final String text) {
        host.until(text, 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bindThePhoneThenAnotherInstallGetsTheSameAccount() throws Exception {
        LoginActivity login = openLogin();
        // The user id this first install got at startup; the second install must end up with it
        // again.
        String first = WebAccess.userId;
        // Sets the nickname on the server directly, so the second install can tell by the loaded
        // name that it got this account back.
        ServerCalls.call("code", "1007", "userId", first, "nickName", "Tom");
        type(login, R.id.login_et_phoneNum, PHONE);
        type(login, R.id.login_et_indentify, askCode(login));
        login.findViewById(R.id.login_btn_loginport).performClick();
        host.until("back on the profile", 5000, topIs(host, UserInformationActivity.class));
        host.until("the phone shown", 5000, shows(host.top(), PHONE));
        // The profile can show the number before the bind reaches the stub, so this waits until a
        // recorded 1013 body contains it.
        host.until("the phone bound", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return StubServer.requests("1013").contains(PHONE);
            }
        });
        // Reads the account record back from the server to prove the number is stored under the
        // first id.
        assertEquals(PHONE, ServerCalls.call("code", "1034", "userId", first).getString("phoneNo"));

        // The app goes onto another phone: a new install with its own device id.
        host.top().finish();
        // Settles after each finish, so the profile and then home close in turn and no screen of
        // the first install stays on top.
        host.settle(3000, 500);
        host.top().finish();
        host.settle(3000, 500);
        // Deletes every preference file by its name without the .xml suffix, so the next launch
        // finds no stored user.
        for (String prefs : new File(app.getApplicationInfo().dataDir, "shared_prefs").list()) {
            app.deleteSharedPreferences(prefs.replace(".xml", ""));
        }
        // Removes internal and external app files recursively; together with the new ANDROID_ID,
        // the next launch acts as a new device.
        delete(app.getFilesDir());
        delete(app.getExternalFilesDir(null));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");

        login = openLogin();
        // A fresh install gets its own account, different from the first.
        assertNotEquals(first, WebAccess.userId);
        type(login, R.id.login_et_phoneNum, PHONE);
        type(login, R.id.login_et_indentify, askCode(login));
        login.findViewById(R.id.login_btn_loginport).performClick();
        // The stored nickname stays the default until the login answer brings the first account's
        // data.
        host.until("the account back", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return "Tom".equals(SharedPrefsStrListUtil.getStringValue(app, "userNickName", "宝宝"));
            }
        });
        // The first id must replace the second install's id both in the login preferences and in
        // the static field, and the phone number is stored too.
        assertEquals(first, app.getSharedPreferences("login", 0).getString("userId", ""));
        assertEquals(first, WebAccess.userId);
        assertEquals(PHONE, SharedPrefsStrListUtil.getStringValue(app, "UserPhone", ""));
    }

    /** The phone-code check: only the number the code was sent to, with that code, is bound. */
    @Test
    public void phoneCodeCheck() throws Exception {
        LoginActivity login = openLogin();
        // Ten digits: refused on send straight away, so the toast can be asserted with no wait.
        type(login, R.id.login_et_phoneNum, "1391234567");
        login.findViewById(R.id.login_btn_sendyzm).performClick();
        assertEquals("错误的手机号,请检查一遍再发送", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_phoneNum, PHONE);
        // A code typed before any was asked for is refused locally.
        type(login, R.id.login_et_indentify, "123456");
        login.findViewById(R.id.login_btn_loginport).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        String code = askCode(login);
        // Exactly one code request went out, because the refused send before it made none.
        assertEquals(1, new JSONArray(StubServer.requests("1012")).length());
        // An empty code is refused before the number is compared.
        type(login, R.id.login_et_indentify, "");
        login.findViewById(R.id.login_btn_loginport).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // The right code with another number is refused, because the code belongs to the number it
        // was sent to.
        type(login, R.id.login_et_phoneNum, "13800000000");
        type(login, R.id.login_et_indentify, code);
        login.findViewById(R.id.login_btn_loginport).performClick();
        assertEquals("手机号不一致，请重新获取验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code goes to the server's check, which refuses it.
        type(login, R.id.login_et_phoneNum, PHONE);
        // Changes only the sixth character, so the result never equals the real code: 482910
        // becomes 482911, and 482911 becomes 482910.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        type(login, R.id.login_et_indentify, wrong);
        login.findViewById(R.id.login_btn_loginport).performClick();
        waitForToast("验证码错误");
        // The wrong code reached the server's check, in the first recorded 1052 request.
        assertEquals(wrong, new JSONArray(StubServer.requests("1052")).getJSONObject(0).getString("phoneCode"));
        // A refusal leaves the login screen open, stores no phone number and sends no bind.
        assertTrue(host.top() == login && !login.isFinishing());
        assertEquals("", SharedPrefsStrListUtil.getStringValue(app, "UserPhone", ""));
        assertEquals(0, new JSONArray(StubServer.requests("1013")).length());

        // With the right code, the stored number and the finishing screen are checked right after
        // the tap, with no wait.
        type(login, R.id.login_et_indentify, code);
        login.findViewById(R.id.login_btn_loginport).performClick();
        assertEquals(PHONE, SharedPrefsStrListUtil.getStringValue(app, "UserPhone", ""));
        assertTrue(login.isFinishing());
    }

    /**
     * Deletes depth first, since a directory can be removed only once it is empty; a null listing,
     * as for a plain file, skips straight to the delete.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
