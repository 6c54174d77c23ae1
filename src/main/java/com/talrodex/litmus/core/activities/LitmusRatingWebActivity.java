/*
 * Shows a rating screen by hosting a LitmusRatingWebFragment in a FrameLayout built in code.
 * Callers use fnStartActivity, or fnGetIntent directly, to pack the user, app, name, reminder,
 * email and multiple-feedback settings into Intent extras. onCreate unpacks the same keys and
 * passes them to the fragment's factory. The fragment is added only when there is no saved state.
 */
package com.talrodex.litmus.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.fragment.LitmusRatingWebFragment;

public class LitmusRatingWebActivity extends FragmentActivity {

    /**
     * Id set on the container built in onCreate, so the fragment transaction can name it.
     */
    private static final int FRAME_LAYOUT_ID = 1234;

    private String strUserId;
    private String strAppId;
    private String strUserName;
    private String strUserEmail;
    private int nReminderNumber;
    private boolean isAllowMultipleFeedbacks;

    /**
     * Builds an explicit Intent for this activity. Each key must match what onCreate reads, or the
     * fragment receives the default value.
     */
    public static Intent fnGetIntent(Context oContext,
                                      final String strUserIdParam,
                                      final String strAppIdParam,
                                      final String strUserNameParam,
                                      final int nReminderNumberParam,
                                      final String strCustomerEmail,
                                      boolean isAllowMultipleFeedbacks) {

        Intent oIntent = new Intent(oContext, LitmusRatingWebActivity.class);
        oIntent.putExtra("param_user_id", strUserIdParam);
        oIntent.putExtra("param_app_id", strAppIdParam);
        oIntent.putExtra("param_username", strUserNameParam);
        oIntent.putExtra("param_reminder_number", nReminderNumberParam);
        oIntent.putExtra("param_customer_email", strCustomerEmail);
        oIntent.putExtra("param_is_allow_multiple_feedbacks", isAllowMultipleFeedbacks);

        return oIntent;
    }

    /**
     * Convenience wrapper that starts the activity from the caller's context with the Intent from
     * fnGetIntent.
     */
    public static void fnStartActivity(String strUserId,
                                       String strAppId,
                                       String strUserName,
                                       int nReminderNumber,
                                       String customerEmail,
                                       boolean isAllowMultipleFeedbacks,
                                       Context oContext) {

        oContext.startActivity(fnGetIntent(oContext,
                strUserId,
                strAppId,
                strUserName,
                nReminderNumber,
                customerEmail,
                isAllowMultipleFeedbacks));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flFragmentContainer = new FrameLayout(this);
        flFragmentContainer.setId(FRAME_LAYOUT_ID);

        setContentView(flFragmentContainer);

        // Missing extras leave the defaults: null strings, reminder number 0 and multiple
        // feedbacks false.
        if (getIntent() != null) {

            strUserId = getIntent().getStringExtra("param_user_id");
            strAppId = getIntent().getStringExtra("param_app_id");
            strUserName = getIntent().getStringExtra("param_username");
            nReminderNumber = getIntent().getIntExtra("param_reminder_number", 0);
            isAllowMultipleFeedbacks = getIntent().getBooleanExtra("param_is_allow_multiple_feedbacks", false);
            strUserEmail = getIntent().getStringExtra("param_customer_email");
        }

        // The fragment is built on every create, including recreation, but it is only attached in
        // the branch below.
        LitmusRatingWebFragment oLitmusRatingWebFragment =
                LitmusRatingWebFragment.newInstance(
                        strUserId,
                        strAppId,
                        strUserName,
                        nReminderNumber,
                        strUserEmail,
                        isAllowMultipleFeedbacks);

        // After recreation the FragmentManager restores the earlier fragment, so adding again here
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager oFragmentManager = getSupportFragmentManager();
            FragmentTransaction oFragmentTransaction = oFragmentManager.beginTransaction();
            oFragmentTransaction.add(FRAME_LAYOUT_ID, oLitmusRatingWebFragment);
            oFragmentTransaction.commit();
        }
    }
}
