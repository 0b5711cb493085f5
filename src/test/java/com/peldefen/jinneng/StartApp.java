/*
 * Starts the app from its launcher activity under Robolectric and follows up to five screens that
 * the app opens by itself, printing each screen's class and visible texts. On the login screen it
 * fills in the account and password from jinneng.start.login and taps login. The walk ends when a
 * screen opens nothing within about ten seconds or starts an intent outside the app's package. The
 * last screen reached is drawn into target/start.png.
 */
package com.peldefen.jinneng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.peldefen.jinneng.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-in server in-process, then the manifest's launcher activity,
 * following the screens the app opens itself; on the login screen it types the account of the
 * setting jinneng.start.login. Prints each screen's class and visible texts, saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so the walk begins wherever the app itself
        // would begin.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity screen = launch(launcher);
        // The split limit of 2 keeps any further colons inside the password. The value must
        // contain a colon, or login[1] does not exist.
        String[] login = System.getProperty("jinneng.start.login", "13800000001:123456").split(":", 2);
        for (int step = 0; step < 5; step++) {
            final Activity current = screen;
            settle();
            print(current);
            if (current instanceof LoginActivity) {
                ((EditText) current.findViewById(R.id.account_et)).setText(login[0]);
                ((EditText) current.findViewById(R.id.password_et)).setText(login[1]);
                current.findViewById(R.id.login_button).performClick();
            }
            try {
                // waitUntil fails with an AssertionError after about 10 s. Catching it marks a
                // screen that stays put and ends the walk.
                waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                break;
            }
            Intent started = shadowOf(current).peekNextStartedActivity();
            // Implicit intents and intents to other packages cannot be launched here, so they end
            // the walk.
            if (started.getComponent() == null || !started.getComponent().getClassName().startsWith("com.peldefen")) {
                break;
            }
            screen = next(current);
        }
        View root = screen.getWindow().getDecorView();
        // A view that was never laid out has a width or height of 0, which createBitmap rejects,
        // hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static void settle() {
        // Lets three seconds of wall time pass while waitUntil keeps advancing the main looper, so
        // delayed work such as timers can fire. This stays within waitUntil's limit of about 10 s.
        final long until = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getName());
        System.out.println(texts(a));
    }
}
