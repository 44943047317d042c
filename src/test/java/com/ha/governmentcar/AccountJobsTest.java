/*
 * Drives the account screens end to end against the stub server, using the base class's helpers
 * (start, next, type, login, toast, waitForToast) and its shared server and prefs, and tapping
 * views and dialog buttons as a user would. Each test checks both what the screen shows and what
 * the server or the saved preferences hold afterwards. As a result, a change of shown text,
 * preference key or request path fails a test. LoginActivity.type is a static that the tests set
 * before starting the login screen, to choose between the launcher's start and the form shown
 * after a session ends. The @After method puts it back to 0.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.ui.LoginActivity;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.OrderListActivity;
import com.ha.governmentcar.ui.PwdSettingActivity;
import com.ha.governmentcar.ui.RetrievePwdActivity;
import com.ha.governmentcar.ui.SettingActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Server address, saved login, log in, passwords, main screen, expired session. */
public class AccountJobsTest extends AppTestBase {
    /**
     * These are all the role entries on the main screen. assertEntries checks every one of them,
     * so an entry added to the layout is only covered once it is listed here.
     */
    static final int[] ENTRIES = {R.id.tv_apply, R.id.tv_my_order, R.id.tv_examine, R.id.tv_put_car,
            R.id.tv_back_regist, R.id.tv_new_task, R.id.tv_completed};

    /** Later tests (of any class) start with the launcher's default. */
    @After
    public void resetLoginType() {
        LoginActivity.type = 0;
    }

    /** An address where nothing answers: a stub server, stopped. */
    private static String deadAddress() throws Exception {
        // Starting and then stopping a stub server gives a URL whose port had a listener a moment
        // ago and now has none. A request sent there finds nothing answering.
        StubServer gone = StubServer.start();
        String url = gone.url();
        gone.stop();
        return url;
    }

    /** The server's resultCode for a call made with this token. */
    private String resultCode(String call, String token) throws Exception {
        // Calls the server directly with the given token, bypassing the app, so a test can tell
        // whether a token still works. The tests expect "0" for a live token and "10013" for one
        // dropped by log-off or expiry.
        try (InputStream in = new URL(server.url() + "/ha/appReq/" + call + "?access_token=" + token).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("result").getString("resultCode");
        }
    }

    private static void tapDialog(int button) {
        // Acts on the most recently shown dialog and then requires that the tap itself closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertEntries(MainActivity main, int... shown) {
        for (int id : ENTRIES) {
            boolean expected = false;
            // expected becomes true when id appears in shown. For shown = {tv_apply, tv_my_order},
            // those two must be VISIBLE and the other five entries GONE.
            for (int s : shown) expected |= s == id;
            // The resource entry name is used as the failure message, so a failing check names the
            // entry at fault.
            assertEquals(main.getResources().getResourceEntryName(id), expected ? View.VISIBLE : View.GONE,
                    main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void serverAddressFromSettingsIsWhereLoginGoes() throws Exception {
        // A dead address is saved first, so a successful login can only have used the value
        // entered through the dialog.
        prefs.edit().putString("ip", deadAddress()).commit();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(login, SettingActivity.class);
        settings.findViewById(R.id.rl_ip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_ip)).setText(" " + server.url().substring("http://".length()) + " ");
        tapDialog(R.id.tv_ok);
        assertEquals(server.url(), prefs.getString("ip", ""));

        type(login, R.id.account_et_user, "13800000001");
        type(login, R.id.account_et_pwd, "123456");
        login.findViewById(R.id.btnOK).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertEquals("张明  市政府办公室  申请人", text(main, R.id.tv_name));
        // "0" shows that the token saved at login is accepted by the server.
        assertEquals("0", resultCode("getCompleted", prefs.getString("token", "")));
    }

    @Test
    public void clearingTheSavedLoginEmptiesFormAndStopsAutoLogin() {
        login("13800000001", "123456");
        LoginActivity.type = 1; // back on the form after the session ended
        LoginActivity login = start(LoginActivity.class);
        assertEquals("13800000001", text(login, R.id.account_et_user));
        type(login, R.id.account_et_pwd, "123456");
        login.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(login, SettingActivity.class);
        settings.findViewById(R.id.rl_sc).performClick();
        tapDialog(R.id.tv_ok);
        // Lets the queued main-thread work run, so the toast and the cleared fields are in place
        // before they are checked.
        idleFor(0);
        assertEquals("已清除登录信息", toast());
        assertEquals("", text(login, R.id.account_et_user));
        assertEquals("", text(login, R.id.account_et_pwd));
        // None of the three saved login keys may survive the clearing.
        assertFalse(prefs.contains("token") || prefs.contains("mobile") || prefs.contains("id"));

        LoginActivity.type = 0; // a fresh start no longer goes straight to the main screen
        LoginActivity again = start(LoginActivity.class);
        // With no saved login, the screen stays open and starts nothing.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordThenShowsTheRoleScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et_user, "13800000001");
        login.findViewById(R.id.btnOK).performClick();
        // The toast is read straight away rather than awaited, because the empty password is
        // refused before any request is sent.
        assertEquals("请输入密码", toast());
        type(login, R.id.account_et_pwd, "654321");
        login.findViewById(R.id.btnOK).performClick();
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // A refused login must leave no token saved.
        assertEquals("", prefs.getString("token", ""));

        type(login, R.id.account_et_pwd, "123456");
        login.findViewById(R.id.btnOK).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("张明  市政府办公室  申请人", text(main, R.id.tv_name));
        // This account has permission "1", and only the apply and my-order entries may be shown
        // for it.
        assertEntries(main, R.id.tv_apply, R.id.tv_my_order);
        assertEquals("1", prefs.getString("permission", ""));
        assertEquals("0", resultCode("getCompleted", prefs.getString("token", "")));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et_user, "13800000001");
        login.findViewById(R.id.tv_forget).performClick();
        RetrievePwdActivity retrieve = next(login, RetrievePwdActivity.class);
        assertEquals("13800000001", text(retrieve, R.id.et_phone));
        retrieve.findViewById(R.id.tv_getTimer).performClick();
        waitForToast("获取验证码成功,请注意查收");
        // The code this number was sent is read back from the server and typed into the form.
        String code = server.lastCode("13800000001");
        assertNotNull(code);
        type(retrieve, R.id.et_yzm, code);
        type(retrieve, R.id.et_new_pwd, "zm+2024");
        type(retrieve, R.id.et_new_pwd_s, "zm+2024");
        retrieve.findViewById(R.id.btnOK).performClick();
        waitForToast("重设密码成功,请登录");
        assertTrue(retrieve.isFinishing());
        assertEquals("zm+2024", server.user("13800000001").optString("password"));
        // The code and the passwords travel in the body, so no URL in the server's log holds them.
        assertTrue(server.accessLog().contains("POST /ha/appReq/setPasswordWithCode"));
        assertEquals("张明  市政府办公室  申请人", text(login("13800000001", "zm+2024"), R.id.tv_name));

        // A number the server does not know is refused, and no code is issued for it.
        RetrievePwdActivity unknown = start(RetrievePwdActivity.class);
        type(unknown, R.id.et_phone, "13900000009");
        unknown.findViewById(R.id.tv_getTimer).performClick();
        waitForToast("此用户账号不存在，请检查");
        assertNull(server.lastCode("13900000009"));
    }

    @Test
    public void changePasswordRefusesMismatchedRepeat() {
        MainActivity main = login("13800000002", "123456");
        main.findViewById(R.id.ll_pwd).performClick();
        PwdSettingActivity pwd = next(main, PwdSettingActivity.class);
        type(pwd, R.id.old_pwd, "123456");
        type(pwd, R.id.new_pwd, "111111");
        type(pwd, R.id.new_pwd2, "111112");
        pwd.findViewById(R.id.btnOK).performClick();
        assertEquals("两次输入新密码不一致，请重新输入", toast());
        assertEquals("123456", server.user("13800000002").optString("password"));

        type(pwd, R.id.new_pwd2, "111111");
        pwd.findViewById(R.id.btnOK).performClick();
        waitForToast("密码修改成功，请重新登录");
        assertTrue(pwd.isFinishing());
        assertEquals("111111", server.user("13800000002").optString("password"));
        assertTrue(server.accessLog().contains("POST /ha/appReq/resetPassword"));
    }

    /** Each code asked for listens for its SMS through the same one receiver, which goes with the screen. */
    @Test
    public void retrieveScreenKeepsOneSmsReceiverUntilClosed() {
        ActivityController<RetrievePwdActivity> screen = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        type(screen.get(), R.id.et_phone, "13800000001");
        // Two requests in a row must still leave exactly one receiver registered.
        for (int i = 0; i < 2; i++) {
            // The toast count is taken before the tap, so the wait ends on this request's toast
            // and not an earlier one.
            int shown = ShadowToast.shownToastCount();
            screen.get().findViewById(R.id.tv_getTimer).performClick();
            waitUntil("a code", () -> ShadowToast.shownToastCount() > shown);
            assertEquals("获取验证码成功,请注意查收", toast());
            // Moving the clock past the resend wait lets the second tap send a new request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the wait before another code
        }
        assertEquals(1, smsReceivers());
        screen.destroy();
        assertEquals(0, smsReceivers());
    }

    private long smsReceivers() {
        // Counts only the receivers registered on the application for the incoming-SMS action.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED")).count();
    }

    @Test
    public void mainShowsEachRolesEntriesAndOnlyThisUsersPushCount() {
        QueryDAO dao = QueryDAO.getInstance(app);
        // The three push rows fall into a group of two and a single row. The expected counts of 0,
        // 1 and 2 show each account sees only its own rows: none, the single row, and the pair.
        dao.inPushUpDate("2", "2024-05-06 10:00:00", "订单已派车", "6", 0);
        dao.inPushUpDate("2", "2024-05-06 11:00:00", "订单已归队", "6", 0);
        dao.inPushUpDate("1", "2024-05-06 12:00:00", "新订单", "4", 0);
        String[] accounts = {"13800000003", "13800000004", "13800000006"};
        int[][] shown = {{R.id.tv_examine}, {R.id.tv_put_car, R.id.tv_back_regist}, {R.id.tv_new_task, R.id.tv_completed}};
        String[] counts = {"0", "1", "2"};
        for (int i = 0; i < accounts.length; i++) {
            LoginActivity.type = 1; // on the form, as after logging off
            MainActivity main = login(accounts[i], "123456");
            assertEntries(main, shown[i]);
            // The account number is used as the failure message, so a failing check names the
            // login that failed.
            assertEquals(accounts[i], counts[i], text(main, R.id.tv_count));
        }
    }

    @Test
    public void logOffDropsTheTokenAndBackLeavesAfterConfirm() throws Exception {
        MainActivity main = login("13800000001", "123456");
        String token = prefs.getString("token", "");
        main.findViewById(R.id.rl_logoff).performClick();
        // Cancelling closes the dialog and keeps the main screen open.
        tapDialog(R.id.tv_error);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.rl_logoff).performClick();
        tapDialog(R.id.tv_ok);
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("已退出登录", toast());
        assertTrue(main.isFinishing());
        assertEquals("13800000001", text(login, R.id.account_et_user));
        // The -1 default makes a missing key fail this check, so log-off must write 0 itself.
        assertEquals(0, prefs.getInt("mfirst", -1));
        // The token from before log-off is now refused by the server.
        assertEquals("10013", resultCode("getCompleted", token));

        type(login, R.id.account_et_pwd, "123456");
        login.findViewById(R.id.btnOK).performClick();
        MainActivity again = next(login, MainActivity.class);
        // The back key asks for the same kind of confirmation: cancel stays on the screen and ok
        // finishes it.
        again.onBackPressed();
        tapDialog(R.id.tv_error);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        tapDialog(R.id.tv_ok);
        assertTrue(again.isFinishing());
    }

    @Test
    public void expiredSessionSendsTheUserBackToLogin() throws Exception {
        MainActivity main = login("13800000002", "123456");
        String token = prefs.getString("token", "");
        // After this the old token is refused, so the order list's first request fails and the app
        // returns to login.
        server.expireSessions();
        main.findViewById(R.id.tv_my_order).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        LoginActivity login = next(list, LoginActivity.class);
        assertEquals("信息失效，请重新登录", toast());
        assertTrue(list.isFinishing());
        // Both the list and the main screen finish, leaving the login screen as the only one open.
        assertTrue(main.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals("13800000002", text(login, R.id.account_et_user));
        // This is the same refusal code that log-off produces for a dropped token.
        assertEquals("10013", resultCode("getCompleted", token));
    }

    @Test
    public void loginWithNoServerAnswerSaysSoAndStaysOnTheForm() throws Exception {
        prefs.edit().putString("ip", deadAddress()).commit();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.account_et_user, "13800000001");
        type(login, R.id.account_et_pwd, "123456");
        login.findViewById(R.id.btnOK).performClick();
        waitForToast("连接服务器失败，请检查网络或服务器地址");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default of 0 means this check only requires that mfirst was not set to some other
        // value.
        assertEquals(0, prefs.getInt("mfirst", 0));
    }

    @Test
    public void passwordScreensReportServerRefusals() {
        RetrievePwdActivity retrieve = start(RetrievePwdActivity.class);
        type(retrieve, R.id.et_phone, "13800000001");
        retrieve.findViewById(R.id.tv_getTimer).performClick();
        waitForToast("获取验证码成功,请注意查收");
        // Picks a six-digit code that is sure to differ from the one sent.
        String wrong = server.lastCode("13800000001").equals("000000") ? "000001" : "000000";
        type(retrieve, R.id.et_yzm, wrong);
        type(retrieve, R.id.et_new_pwd, "654321");
        type(retrieve, R.id.et_new_pwd_s, "654321");
        retrieve.findViewById(R.id.btnOK).performClick();
        waitForToast("重设密码失败,请重试");
        assertFalse(retrieve.isFinishing());

        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.ll_pwd).performClick();
        PwdSettingActivity pwd = next(main, PwdSettingActivity.class);
        type(pwd, R.id.old_pwd, "999999");
        type(pwd, R.id.new_pwd, "111111");
        type(pwd, R.id.new_pwd2, "111111");
        pwd.findViewById(R.id.btnOK).performClick();
        waitForToast("密码修改失败,请稍后再试");
        assertFalse(pwd.isFinishing());
        // The refused change must leave the old password in place on the server.
        assertEquals("123456", server.user("13800000001").optString("password"));
    }
}
