/*
 * The host's part of a start (Robolectric stands in for the device): starts the server stand-in,
 * points the app's own "ip" setting at it, starts the manifest's launcher activity, and, when an
 * account is given, logs in through the login form. It prints the texts the screen shows and
 * writes a PNG of it. Run it with the README's start command:
 *   mvn -q test -Dtest=StartApp [-Daccount=13900000001 -Dpassword=123456] [-Dpng=target/screen.png]
 */
package com.ha.governmentcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Robolectric runs the app's classes on the host JVM. NATIVE graphics mode makes drawing into the
 * Bitmap below produce real pixels for the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit() writes the setting synchronously, so the server address is stored before
            // any activity starts.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ip", server.url()).commit();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = open(launch);
            // With no account property the empty default skips the login, and only the launcher
            // screen is printed and drawn.
            String account = System.getProperty("account", "");
            if (!account.isEmpty()) {
                ((TextView) screen.findViewById(R.id.account_et_user)).setText(account);
                ((TextView) screen.findViewById(R.id.account_et_pwd)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.btnOK).performClick();
                Intent next = null;
                // Polls for up to 10 seconds. Each pass sleeps 20 ms so the login request's
                // background work can progress, then runs the queued main-thread tasks and checks
                // whether the screen asked to start another activity.
                for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end;) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(screen).getNextStartedActivity();
                }
                // If nothing was started in time, the login screen itself is the one printed and
                // drawn.
                if (next != null) {
                    screen = open(next);
                }
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // The decor view already has its size here, because open() made the activity visible
            // and let the main looper run its layout.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("png", "target/screen.png"));
            // getAbsoluteFile() ensures a parent exists even for a bare file name such as
            // "screen.png", whose relative form has no parent.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== PNG: " + png.getAbsolutePath());
        } finally {
            // Runs even when a step above throws, so the stub server's port is always released.
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Robolectric builds an activity from its class, so the intent must name its component
        // explicitly; the class name is taken from that component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create and resume. visible() attaches the window so
        // the views get laid out and drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too, so they print as well. An empty one shows
            // its hint in square brackets instead, and one with neither text nor hint prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
