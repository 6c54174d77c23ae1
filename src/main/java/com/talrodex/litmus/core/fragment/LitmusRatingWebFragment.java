/*
 * Fragment that loads one feedback form in a WebView. newInstance packs the user, app, reminder,
 * email and multiple-feedback flag into the arguments. onViewCreated reads them back, builds the
 * URL through LitmusRatingFragment.fnGetFeedbackUrl from the base URL that LitmusUtilities
 * returns, and loads it. A progress bar is shown while a page loads. onDestroyView destroys the
 * WebView.
 */
package com.talrodex.litmus.core.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmuscxlibrary.fragments.LitmusRatingFragment;

/**
 * Shows the web feedback form of one app id for one customer (opened from a push by
 * LitmusRatingWebActivity). The form URL is made from the server's base URL the same way as the
 * other feedback forms of the app (LitmusRatingFragment.fnGetFeedbackUrl).
 */
public class LitmusRatingWebFragment extends Fragment {

    /**
     * Argument keys; newInstance and onViewCreated must use the same ones.
     */
    private static final String PARAM_USER_ID = "param_user_id";
    private static final String PARAM_APP_ID = "param_app_id";
    private static final String PARAM_USER_NAME = "param_username";
    private static final String PARAM_REMINDER_NUMBER = "param_reminder_number";
    private static final String PARAM_CUSTOMER_EMAIL = "param_customer_email";
    private static final String PARAM_IS_ALLOW_MULTIPLE_FEEDBACKS = "param_is_allow_multiple_feedbacks";

    private WebView m_web_view_form;
    private ProgressBar m_progress_form;

    /**
     * The empty constructor lets the system recreate the fragment, and its values come back
     * through the arguments.
     */
    public LitmusRatingWebFragment() {
    }

    public static LitmusRatingWebFragment newInstance(String strUserId, String strAppId, String strUserName,
                                                      int nReminderNumber, String strCustomerEmail,
                                                      boolean isAllowMultipleFeedbacks) {
        Bundle oBundle = new Bundle();
        oBundle.putString(PARAM_USER_ID, strUserId);
        oBundle.putString(PARAM_APP_ID, strAppId);
        oBundle.putString(PARAM_USER_NAME, strUserName);
        oBundle.putInt(PARAM_REMINDER_NUMBER, nReminderNumber);
        oBundle.putString(PARAM_CUSTOMER_EMAIL, strCustomerEmail);
        oBundle.putBoolean(PARAM_IS_ALLOW_MULTIPLE_FEEDBACKS, isAllowMultipleFeedbacks);
        LitmusRatingWebFragment oFragment = new LitmusRatingWebFragment();
        oFragment.setArguments(oBundle);
        return oFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain web_view_rating_form and progress_rating_form, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.litmus_rating_web_fragment, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_web_view_form = (WebView) view.findViewById(R.id.web_view_rating_form);
        m_progress_form = (ProgressBar) view.findViewById(R.id.progress_rating_form);

        // JavaScript and DOM storage are enabled for the form page.
        m_web_view_form.getSettings().setJavaScriptEnabled(true);
        m_web_view_form.getSettings().setDomStorageEnabled(true);
        // Links of the form stay inside this view; the bar shows while a page loads.
        m_web_view_form.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String strUrl, Bitmap favicon) {
                super.onPageStarted(webView, strUrl, favicon);
                m_progress_form.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String strUrl) {
                super.onPageFinished(webView, strUrl);
                m_progress_form.setVisibility(View.GONE);
            }
        });

        // When no arguments exist, the strings are null, the reminder number is 0 and the flag is
        // false.
        Bundle oArgs = getArguments() != null ? getArguments() : new Bundle();
        // The last argument to fnGetFeedbackUrl is passed as null.
        String strUrl = LitmusRatingFragment.fnGetFeedbackUrl(LitmusUtilities.fnGetBaseUrl(getActivity()),
                oArgs.getString(PARAM_USER_ID), oArgs.getString(PARAM_APP_ID), oArgs.getString(PARAM_USER_NAME),
                oArgs.getInt(PARAM_REMINDER_NUMBER), oArgs.getString(PARAM_CUSTOMER_EMAIL),
                oArgs.getBoolean(PARAM_IS_ALLOW_MULTIPLE_FEEDBACKS), null);
        m_web_view_form.loadUrl(strUrl);
    }

    @Override
    public void onDestroyView() {
        // Destroying the WebView releases it, and nulling the field keeps it from being used after
        // the view is gone.
        if (m_web_view_form != null) {
            m_web_view_form.destroy();
            m_web_view_form = null;
        }
        super.onDestroyView();
    }
}
