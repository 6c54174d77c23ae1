package com.talrodex.litmuscxlibrary.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talrodex.litmuscxlibrary.fragments.LitmusRatingFragment;
import com.talrodex.litmusstoremanager.R;

import java.util.HashMap;

/**
 * Full-screen host of LitmusRatingFragment: either the feedback form of an app id for one
 * customer (fnStartActivity) or a plain web link (fnOpenWebLinkActivity, fnGetIntentForWebLink).
 * Closing the form finishes the activity.
 */
public class LitmusRatingActivity extends FragmentActivity implements LitmusRatingFragment.OnLitmusRatingFragmentListener {

    /**
     * Opens the form of strAppId under strBaseUrl for the given customer; see
     * LitmusRatingFragment.fnGetFeedbackUrl for how the URL is made. hashMapParams may be null.
     */
    public static void fnStartActivity(String strCustomerId, String strAppId, String strCustomerName,
                                       int nReminderNumber, String strCustomerEmail,
                                       boolean isAllowMultipleFeedbacks, String strBaseUrl,
                                       HashMap<String, Object> hashMapParams, Context oContext,
                                       boolean isCopyLinkAllowed, boolean isShareLinkAllowed,
                                       boolean isMoreImageBlackElseWhite) {
        String strUrl = LitmusRatingFragment.fnGetFeedbackUrl(strBaseUrl, strCustomerId, strAppId,
                strCustomerName, nReminderNumber, strCustomerEmail, isAllowMultipleFeedbacks, hashMapParams);
        fnStartIntent(oContext, fnGetIntentForWebLink(oContext, strUrl, isCopyLinkAllowed,
                isShareLinkAllowed, isMoreImageBlackElseWhite));
    }

    public static void fnOpenWebLinkActivity(String strUrl, Context oContext, boolean isCopyLinkAllowed,
                                             boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite) {
        fnStartIntent(oContext, fnGetIntentForWebLink(oContext, strUrl, isCopyLinkAllowed,
                isShareLinkAllowed, isMoreImageBlackElseWhite));
    }

    /**
     * Returns the intent without starting it (e.g. for a notification's PendingIntent).
     */
    public static Intent fnGetIntentForWebLink(Context oContext, String strUrl, boolean isCopyLinkAllowed,
                                               boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite) {
        Intent oIntent = new Intent(oContext, LitmusRatingActivity.class);
        oIntent.putExtras(LitmusRatingFragment.fnGetArguments(strUrl, isCopyLinkAllowed,
                isShareLinkAllowed, isMoreImageBlackElseWhite));
        return oIntent;
    }

    private static void fnStartIntent(Context oContext, Intent oIntent) {
        // A context that is no Activity (e.g. an application context) needs a new task.
        if (!(oContext instanceof Activity)) {
            oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        oContext.startActivity(oIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.litmuscx_activity_rating);
        // After a re-creation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            Bundle oExtras = getIntent() != null ? getIntent().getExtras() : null;
            LitmusRatingFragment oFragment = new LitmusRatingFragment();
            oFragment.setArguments(oExtras != null ? oExtras : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.litmuscx_fragment_container, oFragment)
                    .commit();
        }
    }

    @Override
    public void onRatingCloseClicked() {
        finish();
    }
}
