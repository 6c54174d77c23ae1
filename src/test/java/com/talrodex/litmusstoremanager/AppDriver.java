package com.talrodex.litmusstoremanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its user would: runs the main looper while background work answers. */
public final class AppDriver {
    private AppDriver() {}

    /** Runs the main looper (and its delayed messages) until the condition holds, at most 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the next activity the app starts, checks its class and brings it up. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The texts of the activity's shown text views, in layout order. */
    static List<String> texts(Activity activity) {
        List<String> arrTexts = new ArrayList<>();
        fnCollect(activity.getWindow().getDecorView(), arrTexts);
        return arrTexts;
    }

    private static void fnCollect(View view, List<String> arrTexts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) arrTexts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fnCollect(((ViewGroup) view).getChildAt(i), arrTexts);
        }
    }

    /** Signs the seed store manager in through the real screens, up to HomeActivity. */
    public static HomeActivity signIn() {
        signIn("store.manager@acme.example", "Store@123");
        return next(HomeActivity.class);
    }

    /** Opens the app from its launcher and signs in through its two login screens. */
    public static void signIn(String strUser, String strPassword) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginUserActivity user = next(LoginUserActivity.class);
        ((EditText) user.findViewById(R.id.email)).setText(strUser);
        user.findViewById(R.id.email_sign_in_button).performClick();
        LoginPasswordActivity password = next(LoginPasswordActivity.class);
        ((TextInputLayout) password.findViewById(R.id.password)).getEditText().setText(strPassword);
        password.findViewById(R.id.email_sign_in_button).performClick();
    }
}
