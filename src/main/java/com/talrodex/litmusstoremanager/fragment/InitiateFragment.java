/*
 * Collects a contact's name, email or phone, an exclude flag and optional key/value tag rows, and
 * sends a feedback request for the place passed in the arguments. Three text watchers keep the
 * request button enabled only while the inputs look usable. A click checks the inputs again, shows
 * a progress dialog and calls sendFeedBackRequest, which first fetches keys through
 * LitmusPGPKeysAsyncTask and then hands the form values, getTagsList output and the keys to
 * LitmusCore. Each result path hides the progress dialog, and success opens
 * ThankYouDialogFragment, whose close callback empties the text fields.
 */
package com.talrodex.litmusstoremanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.interfaces.LitmusThankyouListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmusstoremanager.AccountSelectActivity;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InitiateFragment extends Fragment {

    private EditText   etName, etPhone, etEmail;
    private TextView   tvFeedBackRequest;
    private View       btnAddTag;
    /**
     * Read back from the arguments in onCreateView; of the two, only the place's app id is used
     * when sending.
     */
    private UserBO     m_oUserBO;
    private PlaceBO    m_oPlaceBO;
    private LinearLayout holder;
    /**
     * Tag rows currently on screen, in the same order as their views in holder; addTags appends
     * and each row's remove button deletes from both, so getTagsList only reads rows still shown.
     */
    private ArrayList<View> list;
    private CheckBox cbExclude;


    private final static String PARAM_USER_BO      = "params_user_bo";
    private final static String PARAM_PLACE_BO      = "params_place_bo";
    private HashMap<String,String>  m_tagsList;


    public InitiateFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * @param oUserBO
     * @param oPlaceBO
     * @return A new instance of fragment InitiateFragment.
     */
    public static InitiateFragment getInstance(UserBO oUserBO, PlaceBO oPlaceBO) {
        // Both objects travel as Serializable arguments so they can be read again in onCreateView
        // after the fragment is recreated.
        InitiateFragment fragment = new InitiateFragment();
        Bundle           oBundle  = new Bundle();
        oBundle.putSerializable(PARAM_USER_BO, oUserBO);
        oBundle.putSerializable(PARAM_PLACE_BO, oPlaceBO);
         fragment.setArguments(oBundle);
       return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oView = inflater.inflate(R.layout.fragment_initiate, container, false);
        // getArguments() must be non-null here, which holds when the fragment is built through
        // getInstance.
        m_oUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
        m_oPlaceBO = (PlaceBO) getArguments().getSerializable(PARAM_PLACE_BO);
        tvFeedBackRequest = oView.findViewById(R.id.feedback_request);
        etName = oView.findViewById(R.id.name);
        etEmail = oView.findViewById(R.id.email);
        etPhone = oView.findViewById(R.id.phone_number);
        cbExclude =  oView.findViewById(R.id.cb_exclude);

        holder     = oView.findViewById(R.id.initiate_login_form_holder);
        btnAddTag = oView.findViewById(R.id.btnAdd);
        list = new ArrayList<View>();

        etName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabled when the trimmed name is non-empty and either the trimmed email is
                // non-empty or the trimmed phone has at least 7 characters; e.g. name "Ann" with
                // phone "12345" stays disabled, while "1234567" enables it. The same test runs in
                // all three watchers, so editing any field re-evaluates it.
                if (etName.getText().toString().trim().length()>0 && (etEmail.getText().toString().trim().length()>0 || (etPhone.getText().toString().trim().length() > 6)))
                    tvFeedBackRequest.setEnabled(true);
                else
                    tvFeedBackRequest.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etEmail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the name watcher, so clearing the email disables the button again
                // unless the phone is long enough.
                if (etName.getText().toString().trim().length()>0 && (etEmail.getText().toString().trim().length()>0 || (etPhone.getText().toString().trim().length() > 6)))
                    tvFeedBackRequest.setEnabled(true);
                else
                    tvFeedBackRequest.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        etPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule again, triggered by phone edits.
                if (etName.getText().toString().trim().length()>0 && (etEmail.getText().toString().trim().length()>0 || (etPhone.getText().toString().trim().length() > 6)))
                    tvFeedBackRequest.setEnabled(true);
                else
                    tvFeedBackRequest.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });




        // feedback request button click
        tvFeedBackRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contactName = etName.getText().toString();
                String emailID     = etEmail.getText().toString();
                String phonenumber = etPhone.getText().toString();

                // Validation fails only when the email is not a valid address and the trimmed
                // phone is shorter than 6 characters; the email error is set only if something was
                // typed there. Example: email "abc" with phone "1234567" passes because the phone
                // is long enough, and the untrimmed strings are what gets sent.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailID).matches() && etPhone.getText().toString().trim().length() < 6)
                {
                    if (etEmail.getText().toString().trim().length()>0)
                    {
                        etEmail.setError(getActivity().getString(R.string.error_invalid_email));
                    }

                }
                else {
                    // The progress dialog is shown before the asynchronous work starts because
                    // every callback path in sendFeedBackRequest hides it.
                    AccountSelectActivity.fnShowProgressDialog("Please wait","Loading...",getActivity().getSupportFragmentManager());

                    sendFeedBackRequest(contactName, emailID,phonenumber);
                }
            }
        });

        btnAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click appends one more empty tag row.
                addTags();
            }
        });

        return oView;
    }

    private void sendFeedBackRequest(final String contactName, final String emailID, final String phonenumber) {

        // Keys are fetched first on a background task, and the feedback request is built only
        // inside its callback, so it always uses the keys from this fetch.
        LitmusPGPKeysAsyncTask litmusGetPGPKeysAsyncTask = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener()
        {
            @Override
            public void onKeysReceived(final String publicKey, String privateKey, String clientKeyID) {
                // The request is sent only when all three values are non-null; otherwise the
                // progress dialog is hidden and an error is shown.
                if (publicKey != null && privateKey != null && clientKeyID != null) {
                    // Sends the place's app id, the three raw field values, the exclude checkbox
                    // state, a null argument, the current tags and the three keys; the outcome
                    // arrives through the listener below.
                    LitmusCore.getInstance(getActivity())
                              .fnSendFeedbackRequest(m_oPlaceBO.getAppId(), contactName, emailID, phonenumber,cbExclude.isChecked(),null, getTagsList(), publicKey,
                                                     privateKey, clientKeyID, new LitmusResponseParserListener()
                              {
                                  @Override
                                  public void onSuccess(Object object, int responseCode) {
                                      // The request can finish after the user has left, so the UI
                                      // is touched only while the activity is still available.
                                      if (LitmusUtilities.fnIsContextAvailable(getActivity())) {
                                          AccountSelectActivity.fnHideProgressDialog(getActivity().getSupportFragmentManager());

                                          // A non-empty message is passed, so closing this dialog
                                          // only dismisses it and calls onClose, which clears the
                                          // form.
                                          ThankYouDialogFragment oDialogFragment = ThankYouDialogFragment.getInstance(
                                                  getActivity()
                                                  , 0, getString(
                                                          R.string.invitation_sent_successfully)
                                                  , new LitmusThankyouListener()
                                                  {
                                                      @Override
                                                      public void onClose() {
                                                          clearData();
                                                      }
                                                  });
                                          oDialogFragment.show(getActivity().getSupportFragmentManager(), oDialogFragment.getTag());
                                      }

                                  }

                                  @Override
                                  public void onFailure(String failureReason, int responseCode) {
                                      // Failure and connection failure differ only in the toast
                                      // text; both need a live activity to reach the fragment
                                      // manager.
                                      if(getActivity() != null) {
                                          AccountSelectActivity.fnHideProgressDialog(getActivity().getSupportFragmentManager());

                                          Toast.makeText(getActivity(),"Something is wrong,Please try again",Toast.LENGTH_SHORT).show();
                                      }
                                  }

                                  @Override
                                  public void onConnectionFail(int Error) {
                                      if(getActivity() != null) {                                          AccountSelectActivity.fnHideProgressDialog(getActivity().getSupportFragmentManager());

                                          Toast.makeText(getActivity(),"Please Check your network",Toast.LENGTH_SHORT).show();
                                      }
                                  }
                              });
                } else if (getActivity() != null) {
                    AccountSelectActivity.fnHideProgressDialog(getActivity().getSupportFragmentManager());

                    Toast.makeText(getActivity(),"Something is wrong,Please try again",Toast.LENGTH_SHORT).show();
                }

            }
        },getContext());
        // Starts the key fetch; the result comes back through onKeysReceived above.
        litmusGetPGPKeysAsyncTask.execute();

    }

    /**
     * Resets only the three text fields; tag rows and the exclude checkbox keep their state, and
     * the name watcher then disables the request button because the name is empty.
     */
    private void clearData() {
        etName.setText("");
        etPhone.setText("");
        etEmail.setText("");
    }

    public void addTags()
    {
        // Inflated with a null parent, so the row's root layout attributes are not applied; holder
        // gives it default layout params in addView.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.child_add_tags, null);
        final View btnRemove = view.findViewById(R.id.btn_remove);
        final EditText etKey = view.findViewById(R.id.et_tag_key);
        final EditText etValue = view.findViewById(R.id.et_tag_value);
        holder.addView(view);
        list.add(view);

        // The listener captures this row's view, so removing it from both holder and list drops
        // exactly this row.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                holder.removeView(view);
                list.remove(view);
            }
        });



    }

    /**
     * Matches the whole string against Android's EMAIL_ADDRESS pattern, the same pattern the click
     * handler uses inline.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds a fresh map on each call from the rows in list, skipping any row whose key or value
     * is blank after trimming.
     */
    public HashMap<String, String> getTagsList()
    {
        HashMap<String, String> m_tagsList= new HashMap<>();

        for(int i = 0; i < list.size(); i++)
        {
            View thisView = list.get(i);
            EditText eText1 = (EditText) thisView.findViewById(R.id.et_tag_key);
            EditText eText2 = (EditText) thisView.findViewById(R.id.et_tag_value);
            String key = eText1.getText().toString();
            String value = eText2.getText().toString();
            // Keys are prefixed with "tag_", each space becomes an underscore and the result is
            // lower-cased, while the value is stored untrimmed. Example: key "Store Name", value
            // "North" gives "tag_store_name" to "North". Keys that normalise alike, such as "A B"
            // and "a_b", collide and the later row wins.
            if (key.trim().equals("") == false && value.trim().equals("") == false)
                m_tagsList.put(("tag_" + key.replaceAll(" ", "_")).toLowerCase(),value);
        }

        return m_tagsList;
    }

}
