/*
 * Offers two support choices in a dialog, reporting a bug or suggesting a feature, and forwards
 * the choice to a LitmusSupportChoiceListener. getInstance stores a text and the listener in the
 * arguments. onCreateView reads them back and wires each button to call its listener method and
 * then dismiss.
 */
package com.talrodex.litmusstoremanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrodex.litmusstoremanager.R;
import com.talrodex.litmusstoremanager.interfaces.LitmusSupportChoiceListener;

public class LitmusSupportChoiceDialogFragment extends DialogFragment {

    private View btnSuggestFeature, btnReportBug, btnClose;
    private TextView tvThankYou;
    private LitmusSupportChoiceListener litmusSupportChoiceListener;


    private static final String PARAM_THANK_YOU = "param_thank_you";
    private static final String PARAM_THANK_YOU_LISTENER = "litmus_thank_you_listener";

    private String thankyouText;

    private String dummySupportThankYou = "Thank you, your issue has been recorded." +
            " TalroDex team will revert to you.";

    public LitmusSupportChoiceDialogFragment() {
    }

    /**
     * function to get instance of support choice dialog fragment
     *
     * @param context
     * @param thankYouText
     * @param litmusSupportChoiceListener
     * @return a new LitmusSupportChoiceDialogFragment
     */

    public static LitmusSupportChoiceDialogFragment getInstance(Context context, String thankYouText,
                                                                LitmusSupportChoiceListener litmusSupportChoiceListener) {
        // The listener goes into the arguments as a Serializable, so it can be read again from
        // getArguments() whenever the view is rebuilt.
        LitmusSupportChoiceDialogFragment fragment = new LitmusSupportChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_THANK_YOU, thankYouText);
        bundle.putSerializable(PARAM_THANK_YOU_LISTENER, litmusSupportChoiceListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.litmus_support_choice_dialog, container, false);

        btnSuggestFeature = view.findViewById(R.id.btn_suggest_feature);
        btnReportBug =  view.findViewById(R.id.btn_report_bug);

        // Without arguments the listener stays null and both buttons only dismiss the dialog.
        if (getArguments() != null) {
            thankyouText = getArguments().getString(PARAM_THANK_YOU);
            litmusSupportChoiceListener = (LitmusSupportChoiceListener) getArguments().getSerializable(PARAM_THANK_YOU_LISTENER);
        }

        btnReportBug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first and then the dialog is dismissed; with a null listener
                // the button just closes the dialog.
                if (litmusSupportChoiceListener != null)
                    litmusSupportChoiceListener.onReportBugClick();
                dismiss();
            }
        });

        btnSuggestFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the bug button: notify, then dismiss.
                if (litmusSupportChoiceListener != null)
                    litmusSupportChoiceListener.onSuggestFeatureClick();
                dismiss();
            }
        });

        return view;
    }


    }
