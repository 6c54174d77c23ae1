package com.talrodex.litmusstoremanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmusstoremanager.fragment.ListDialogFragment;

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
        Intent started = nextIntent();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** Waits for the intent of the next activity the app starts. */
    public static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity's fragment of that type, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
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

    /** Hosts a fragment in a plain FragmentActivity, as an orphan screen's host would. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** A screen's private state that shows nowhere on screen. */
    public static Object fieldOf(Object o, String strName) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(strName);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the account dialog of the account level screen and picks the account shown under that name. */
    public static void pickAccount(AccountSelectActivity a, String strName) {
        ListDialogFragment[] dialog = new ListDialogFragment[1];
        waitUntil(() -> (dialog[0] = fragment(a, ListDialogFragment.class)) != null && dialog[0].getView() != null);
        ListView list = dialog[0].getView().findViewById(R.id.List);
        for (int i = 0; i < list.getCount(); i++) {
            if (strName.equals(((AccountAccessBO) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no account " + strName);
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
