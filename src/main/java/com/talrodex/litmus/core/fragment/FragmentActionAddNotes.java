/*
 * A screen where the user types a note for one feed item and sends it to the server. getInstance
 * packs the feed, access token, brand list, user and brand objects into the arguments, and
 * onCreate reads them back. onCreate also starts a background fetch of PGP keys, whose public key
 * is later sent with the note. When the submit button is pressed, fnAddNewNote runs a
 * ConnectionAsyncTask. Its result listener reports a status change to the host activity, which
 * must implement OnStatusChangeListener or onAttach throws.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusSuccessApiListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentActionAddNotes extends Fragment {

    private static final String TAG = "FragmentClosureForm";
    /**
     * Argument keys for getInstance and onCreate; each value stored by getInstance is read back in
     * onCreate under the same key.
     */
    public static final String PARAM_FEED_BO = "feed_bo";
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    public static final String PARAM_BRAND_ID_LIST = "brand_id_list";
    private static final String PARAM_USER_BO = "param_user_bo";
    private static final String PARAM_BRAND_BO = "param_brand_bo";

    private static final String PARAM_LITMUS_API_LISTNER = "param_litmus_api_listner";


    private LitmusFeedDetailChange litmusFeedDetailChangeListner;

    private LitmusSuccessApiListener mLitmusSuccessApiListener;
    private Context mContext;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private LitmusBrandBO oLitmusBrandBO;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    private ArrayList<String> mBrandID;
    private boolean isIncrement = false;
    EditText mAddNotes;
    private View btnSubmit;
    /**
     * Sent as the note type with every note this screen submits.
     */
    private final String NOTE_TYPE = "1";
    /**
     * Stays empty until the PGP key task reports all three key parts as non-null, so a note
     * submitted earlier sends the initial value.
     */
    private String getStrPgpPublicKey = "";
    private LinearLayout mCustomFieldsContainer;
    /**
     * The host activity, cast in onAttach; it is told about a note result through
     * onStatuChangeonNotes.
     */
    private OnStatusChangeListener mStatusChangeCallback;

    /**
     * Builds the fragment with its arguments in a Bundle, so the values are restored by onCreate
     * rather than passed to a constructor.
     */
    public static FragmentActionAddNotes getInstance(FeedBO oFeedBO, String userAccessToken, boolean isUserElseManager, ArrayList<String> brandID, UserBO oUserBO, LitmusBrandBO litmusBrandBO) {
        FragmentActionAddNotes frag = new FragmentActionAddNotes();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_FEED_BO, oFeedBO);
        args.putString(PARAM_USER_ACCESS_TOKEN, userAccessToken);
        args.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);
        args.putStringArrayList(PARAM_BRAND_ID_LIST, brandID);
        args.putSerializable(PARAM_USER_BO, oUserBO);
        args.putSerializable(PARAM_BRAND_BO, litmusBrandBO);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Set only when the context implements the interface; otherwise it stays null.
        if (context instanceof LitmusFeedDetailChange)
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        try {
            // The host activity must implement OnStatusChangeListener; a failed cast is rethrown
            // with a message naming the activity.
            mStatusChangeCallback = (OnStatusChangeListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnStatusChangeListener");
        }
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every field stays at its default, so a later submit would fail on the
        // null feed or brand object.
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable(PARAM_FEED_BO);
            m_strUserAccessToken = getArguments().getString(PARAM_USER_ACCESS_TOKEN);
            m_isUserElseManager = getArguments().getBoolean(PARAM_IS_USER_ELSE_MANAGER);
            m_oUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
            mBrandID = (ArrayList<String>) getArguments().getSerializable(PARAM_BRAND_ID_LIST);
            oLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(PARAM_BRAND_BO);
        }

        // Runs after onAttach in the fragment lifecycle, so mContext is already set when it is
        // passed to the task.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
                // Keeps the public key only when the public key, private key and passphrase all
                // arrived; a partial result is ignored.
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null) {
                    getStrPgpPublicKey = strPGPPublicKey;
                    Log.d("Notes", "onKeysReceived: strPGPPublicKey " + strPGPPublicKey);
                }
            }
        }, mContext).execute();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_rca_form, container, false);
        mAddNotes = (EditText) view.findViewById(R.id.fragment_notes_et_note);
        btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strNotesText = mAddNotes.getText().toString();
                // Hides the keyboard before the length check, so it closes even when the note is
                // rejected.
                hideSoftKeyboard(view);
                // Only an empty string is rejected; whitespace-only text has length above zero and
                // is sent.
                if (strNotesText.length() > 0) {
                    // Uses the feed's id as the note's feed and the brand's id as its market id.
                    fnAddNewNote(m_oFeedBO.getId(), strNotesText, NOTE_TYPE, oLitmusBrandBO.getId());
                } else
                    Toast.makeText(mContext, "Please enter text", Toast.LENGTH_SHORT).show();


            }
        });
        return view;
    }

    public interface OnStatusChangeListener {
        public void onStatuChangeonNotes();
    }


    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {

        @Override
        public void onResultReceived(String result, int requestType, boolean success) {
            if (!success && getActivity() != null && !getActivity().isFinishing()) {
                switch (requestType) {

                    case ConnectionAsyncTask.REQUEST_TYPE_ADD_NOTE:
                        // Reads the "data" value from the response; the callback fires only when
                        // that value is a JSON object whose code is 0. optInt returns 0 for a
                        // missing key, so a data object with no code also triggers it.
                        Object response = new LitmusParseUtility(getActivity()).fnGetKeyValueAll(result, "data");
                        if (response instanceof JSONObject) {
                            int resultCode = ((JSONObject) response).optInt("code");
                            if (resultCode == 0) {
                                mStatusChangeCallback.onStatuChangeonNotes();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Needs a non-empty access token; otherwise the user sees a login prompt and no request is
     * made.
     */
    protected void fnAddNewNote(String feedId, String note, String note_type, String marketId) {
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {

            isIncrement = true;
            ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());

            // The request is configured on the task before execute starts it; the current public
            // key value is sent with the note.
            connectionAsyncTask.fnAddNote(feedId, note, note_type, marketId, getStrPgpPublicKey);

            connectionAsyncTask.execute();
        } else {
            LitmusUtilities.fnShowToast("Please login to add note",getActivity());
        }

    }

    /**
     * Any exception, such as a null activity after detach, is caught and printed, so a keyboard
     * failure never stops the submit.
     */
    public void hideSoftKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to
                // show.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
