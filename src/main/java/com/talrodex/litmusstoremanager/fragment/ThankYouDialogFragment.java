/*
 * Shows a thank-you message in a dialog and reports closing to a LitmusThankyouListener.
 * getInstance stores the text and listener in the arguments. onCreateView shows that text, or a
 * built-in default when the text is null or empty. The close button dismisses the dialog, and in
 * the default-text case it also finishes the host activity.
 */
package com.talrodex.litmusstoremanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.interfaces.LitmusThankyouListener;
import com.talrodex.litmusstoremanager.R;

public class ThankYouDialogFragment extends DialogFragment {

    private View btnClose;
    private TextView tvThankYou;
    private  LitmusThankyouListener oLitmusThankyouListener;


    private static final String PARAM_THANK_YOU = "param_thank_you";
    private static final String PARAM_THANK_YOU_LISTENER = "litmus_thank_you_listener";

    private String thankyouText;

    private String dummySupportThankYou = "Thank you, your issue has been recorded." +
            " TalroDex team will revert to you.";

    public ThankYouDialogFragment() {
    }

    /**
     * function to get instance of thank you dialog fragment
     *
     * @param context
     * @param httpStatusCode
     * @param thankYouText
     * @param litmusThankyouListener
     * @return a new ThankYouDialogFragment
     */

    public static ThankYouDialogFragment getInstance(Context context, int httpStatusCode,String thankYouText,
                                                     LitmusThankyouListener litmusThankyouListener) {
         // The listener is stored as a Serializable argument next to the text, so both are read
         // back from getArguments() in onCreateView.
         ThankYouDialogFragment fragment = new ThankYouDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_THANK_YOU, thankYouText);
        bundle.putSerializable(PARAM_THANK_YOU_LISTENER, litmusThankyouListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
               View view = inflater.inflate(R.layout.thank_you_dialog, container, false);

        btnClose = view.findViewById(R.id.btn_close);
        tvThankYou = view.findViewById(R.id.tv_thank_you);

        if (getArguments() != null) {
            thankyouText = getArguments().getString(PARAM_THANK_YOU);
            oLitmusThankyouListener = (LitmusThankyouListener) getArguments().getSerializable(PARAM_THANK_YOU_LISTENER);
        }

        // Null and "" both count as no text; a whitespace-only string such as " " is shown as
        // given.
        if (thankyouText == null || (thankyouText != null && thankyouText.equals(""))) {
            tvThankYou.setText(dummySupportThankYou);
        } else
            tvThankYou.setText(thankyouText);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no attached activity the close button does nothing, not even dismiss.
                if (getActivity() != null) {
                    // The same null-or-empty test decides what closing does, so a caller that
                    // passes no text also has its activity finished; InitiateFragment passes a
                    // message and takes the else branch.
                    if (thankyouText == null || (thankyouText != null && thankyouText.equals(""))) {
                          Log.d("aaaa", "onClick: ");
                        getActivity().finish();
                          dismiss();
                        // In both branches onClose runs after dismiss, so the listener sees the
                        // dialog already closing.
                        if (oLitmusThankyouListener != null)
                            oLitmusThankyouListener.onClose();
                    } else {
                        dismiss();
                        if (oLitmusThankyouListener != null)
                            oLitmusThankyouListener.onClose();
                    }

                }
            }
        });

        return view;
    }


   }
