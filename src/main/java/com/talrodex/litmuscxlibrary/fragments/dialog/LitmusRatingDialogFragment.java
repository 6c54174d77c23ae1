package com.talrodex.litmuscxlibrary.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talrodex.litmuscxlibrary.fragments.LitmusRatingFragment;
import com.talrodex.litmusstoremanager.R;

import java.util.HashMap;

/**
 * The feedback form of LitmusRatingFragment shown in a dialog over the caller's screen. It is a
 * framework DialogFragment, as callers hand in getFragmentManager(). Closing dismisses it and
 * tells the activity when it is an OnLitmusRatingFragmentListener.
 */
public class LitmusRatingDialogFragment extends DialogFragment {

    private static final String TAG = "LitmusRatingDialog";

    /**
     * Shows the form of strAppId under strBaseUrl for the given customer; the arguments are those
     * of LitmusRatingActivity.fnStartActivity. hashMapParams may be null.
     */
    public static LitmusRatingDialogFragment newInstanceAndShow(String strBaseUrl, String strCustomerId,
                                                                String strAppId, String strCustomerName,
                                                                int nReminderNumber, String strCustomerEmail,
                                                                boolean isAllowMultipleFeedbacks,
                                                                HashMap<String, Object> hashMapParams,
                                                                FragmentManager oFragmentManager,
                                                                boolean isCopyLinkAllowed, boolean isShareLinkAllowed,
                                                                boolean isMoreImageBlackElseWhite) {
        String strUrl = LitmusRatingFragment.fnGetFeedbackUrl(strBaseUrl, strCustomerId, strAppId,
                strCustomerName, nReminderNumber, strCustomerEmail, isAllowMultipleFeedbacks, hashMapParams);
        LitmusRatingDialogFragment oDialogFragment = new LitmusRatingDialogFragment();
        oDialogFragment.setArguments(LitmusRatingFragment.fnGetArguments(strUrl, isCopyLinkAllowed,
                isShareLinkAllowed, isMoreImageBlackElseWhite));
        oDialogFragment.show(oFragmentManager, TAG);
        return oDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog oDialog = super.onCreateDialog(savedInstanceState);
        oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return oDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oView = inflater.inflate(R.layout.litmuscx_fragment_rating, container, false);
        LitmusRatingFragment.fnInitView(oView, getArguments(), new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                dismiss();
                if (activity instanceof LitmusRatingFragment.OnLitmusRatingFragmentListener) {
                    ((LitmusRatingFragment.OnLitmusRatingFragmentListener) activity).onRatingCloseClicked();
                }
            }
        });
        return oView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The form needs the room of the screen; a wrap_content dialog would be tiny.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
