package com.talrodex.litmusstoremanager;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talrodex.litmusstoremanager.AppDriver.next;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void managerWithOneStoreSignsInAndReachesHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginUserActivity user = next(LoginUserActivity.class);
        ((EditText) user.findViewById(R.id.email)).setText("store.manager@acme.example");
        user.findViewById(R.id.email_sign_in_button).performClick();
        LoginPasswordActivity password = next(LoginPasswordActivity.class);
        ((TextInputLayout) password.findViewById(R.id.password)).getEditText().setText("Store@123");
        password.findViewById(R.id.email_sign_in_button).performClick();
        next(HomeActivity.class);
    }
}
