/*
 * Base class for Robolectric tests of the app. Before each test it starts a StubServer and writes
 * the server's URL into the default shared preferences under "ip"; after each test it idles
 * briefly and stops the server. Subclasses drive screens with start, next and login. next waits
 * for the intent a screen fired and builds the target activity from it, so screens follow one
 * another as they do in the app. Waiting polls: it sleeps a little, then runs the main looper's
 * queued tasks, so work posted from background threads gets handled. Toast, dialog and list-row
 * helpers read Robolectric shadows to check outcomes.
 */
package com.ha.governmentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ha.governmentcar.ui.LoginActivity;
import com.ha.governmentcar.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the server stand-in, points the app's "ip" setting at it, and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A fresh server for every test, created in startServer; subclasses query it for stored orders
     * and tokens.
     */
    protected StubServer server;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the address is in place before the first activity reads
        // it.
        prefs.edit().putString("ip", server.url()).commit();
    }

    @After
    public void stopServer() throws InterruptedException {
        // One last sleep and idle lets callbacks from requests still running reach the main looper
        // before the server is stopped.
        idleFor(100);
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline. The condition is checked before the first idle, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idleFor(20);
        }
    }

    protected void idleFor(long millis) {
        try {
            // The sleep gives background threads time to finish; the idle then runs whatever they
            // posted to the main looper.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. The extra idle runs tasks
        // those callbacks posted before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Waits for the activity that `from` starts next, and starts it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        // A lambda cannot assign a local, so the intent is kept in a one-element array.
        // getNextStartedActivity removes the intent it returns, so the intent kept is the one
        // tested.
        waitUntil(type.getSimpleName() + " to start", () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(found[0].getComponent());
        // Compares full class names, so a jump to a different screen fails with both names in the
        // message.
        if (!found[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + found[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, found[0]);
    }

    /** Starts the manifest's launcher (the login form), logs in and returns the main screen. */
    protected MainActivity login(String account, String password) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest, so the test also checks that the login screen
        // is the launcher.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, launch);
        type(login, R.id.account_et_user, account);
        type(login, R.id.account_et_pwd, password);
        // Login is answered by the server, so next waits rather than expecting the main screen at
        // once.
        login.findViewById(R.id.btnOK).performClick();
        return next(login, MainActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Points the app's "ip" setting at a path where the server answers every call with a plain-text HTTP 404. */
    protected void breakServerAddress() {
        prefs.edit().putString("ip", server.url() + "/wrong").commit();
    }

    protected void restoreServerAddress() {
        // Puts back the same address startServer wrote.
        prefs.edit().putString("ip", server.url()).commit();
    }

    /** Waits for a failed request's toast; the waiting dialog is gone with it. */
    protected void waitForFailure(String text) {
        waitForToast(text);
        // Waiting for the toast alone does not show the dialog is closed. One more idle lets
        // anything posted with the toast run before the most recently shown dialog is checked.
        idleFor(20);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A row view that showed a red status badge, reused for a row of another status, loses the red. */
    protected static void assertRedBadgeNotReused(ListView lv, int redRow, int otherRow) {
        // A null convertView makes the adapter inflate a fresh row, which must carry the red
        // badge.
        View row = lv.getAdapter().getView(redRow, null, lv);
        assertEquals(R.drawable.text_bg_red, badge(row));
        // Passing the red row as convertView makes the adapter rebind that same view, so leftover
        // red would show here.
        assertEquals(R.drawable.text_bg_corner_car, badge(lv.getAdapter().getView(otherRow, row, lv)));
    }

    private static int badge(View row) {
        // getCreatedFromResId returns the drawable resource the background was loaded from, which
        // is compared with R.drawable ids.
        return shadowOf(row.findViewById(R.id.tv_sure).getBackground()).getCreatedFromResId();
    }
}
