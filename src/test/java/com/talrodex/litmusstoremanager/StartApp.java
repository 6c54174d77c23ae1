/*
 * Drives the app from its launcher through sign-in against the stub server, building each next
 * activity from the intent the app itself started and printing that screen's texts. After the name
 * is submitted, the run branches: either a server-picker dialog appears and its first entry is
 * taken, or the password screen starts directly. The one-element intent array carries the intent
 * consumed while polling into the later step, since once taken it cannot be fetched again.
 * HomeActivity is printed only after its tab layout has tabs, so the tab titles appear in the
 * output.
 */
package com.talrodex.litmusstoremanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.talrodex.litmusstoremanager.AppDriver.nextIntent;
import static com.talrodex.litmusstoremanager.AppDriver.texts;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runner, not a job test (its name is outside surefire's default includes): starts the stub server and the app
 * from its launcher, signs a seed user in and prints each screen it reaches, up to HomeActivity and its tabs.
 * mvn -o -B test -Dtest=StartApp -Dapp.start=true [-Dapp.user=regional@acme.example -Dapp.password=Region@123]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Runs once before the class; a false assumption marks every test here as skipped instead of
     * failed, so a plain test run never starts the app.
     */
    @BeforeClass
    public static void fnOnlyWhenAsked() {
        Assume.assumeTrue("runs only with -Dapp.start=true", Boolean.getBoolean("app.start"));
    }

    @Test
    public void start() {
        // Both credentials fall back to the seed store manager when the properties are not set.
        String strUser = System.getProperty("app.user", "store.manager@acme.example");
        String strPassword = System.getProperty("app.password", "Store@123");
        fnShow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity user = fnNextScreen(true);
        ((EditText) user.findViewById(R.id.email)).setText(strUser);
        user.findViewById(R.id.email_sign_in_button).performClick();
        // The array lets the lambda below store the intent it polls.
        Intent[] started = new Intent[1];
        // The dialog is checked first, so the next started intent is polled only while no dialog
        // is shown; polling removes it from the queue, which is why it is kept in started[0].
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null) {
            // the name is known on several servers: the first one offered is taken
            Dialog oDialog = ShadowDialog.getLatestDialog();
            ListView lvServers = ((AlertDialog) oDialog).getListView();
            System.out.println("== dialog \"Select Server\"");
            for (int i = 0; i < lvServers.getCount(); i++) System.out.println("   " + lvServers.getAdapter().getItem(i));
            // Clicks position 0, the first server listed.
            lvServers.performItemClick(null, 0, 0);
        }
        // With a stored intent the password screen is built from it; after a dialog pick, the app
        // has yet to start that screen, so it is awaited.
        Activity password = started[0] != null ? fnShow(fnBuild(started[0])) : fnNextScreen(true);
        ((TextInputLayout) password.findViewById(R.id.password)).getEditText().setText(strPassword);
        password.findViewById(R.id.email_sign_in_button).performClick();
        // Not printed yet: HomeActivity fills its tabs later, so it is printed only once they
        // exist.
        Activity home = fnNextScreen(false);
        // Any other landing screen is printed as it stands.
        if (!(home instanceof HomeActivity)) {
            fnShow(home);
        } else {
            TabLayout tlTabs = home.findViewById(R.id.home_tablayout);
            waitUntil(() -> tlTabs.getTabCount() > 0);
            fnShow(home);
            System.out.print("== tabs:");
            for (int i = 0; i < tlTabs.getTabCount(); i++) System.out.print(" [" + tlTabs.getTabAt(i).getText() + "]");
            System.out.println();
        }
    }

    /** Waits for the next screen the app starts and brings it up; prints it if asked. */
    private static Activity fnNextScreen(boolean isShown) {
        Activity activity = fnBuild(nextIntent());
        return isShown ? fnShow(activity) : activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity fnBuild(Intent intent) {
        try {
            // The class comes from the intent's explicit component; setup creates, starts and
            // resumes it with that same intent.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so callers need not declare the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static Activity fnShow(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        // Each string from AppDriver.texts is printed indented under the class name.
        for (String str : texts(activity)) System.out.println("   " + str);
        return activity;
    }
}
