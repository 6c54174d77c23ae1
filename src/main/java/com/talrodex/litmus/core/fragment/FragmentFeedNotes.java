/*
 * Shows one feed's header (rating wheel, title, time and status icon) above a list of its notes,
 * and lets the user post a new note. getInstance packs the feed, access token, role flag and user
 * into arguments. onCreate unpacks them, derives the title and score, and starts a background
 * fetch of PGP keys whose public key is later sent with each note. onCreateView binds the views,
 * fills the header and the list, and wires the add icon to fnAddNewNote. On success the connection
 * listener appends the note to the list the adapter shows, reports the change to the host activity
 * and pops this fragment off the back stack.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedNotesListAdapter;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.NotesBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FragmentFeedNotes extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LitmusRatingWheelImageView rwRating;
    private ImageView ivFeedStatus;
    private View progressLoader;
    /**
     * The feed this screen shows. It is read from the arguments in onCreate and dereferenced there
     * and in the header code, so callers must pass a non-null feed.
     */
    private FeedBO m_oFeedBO;
    private CharSequence strUserComment;
    private boolean m_isUserElseManager = true;
    private int nRatingScore;
    private CharSequence strFeedTitle;
    private String m_strUserAccessToken;
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private Context mContext;
    private ListView lvNotes;
    private ImageView ivAddNote;
    private EditText etNote;
    private FeedNotesListAdapter mAdapter;
    private Dialog mDialog;
    private UserBO m_oUserBO;
    /**
     * This list is shared with mAdapter. The result listener appends to this same instance, so
     * notifyDataSetChanged alone is enough to show a new note.
     */
    private ArrayList<NotesBO> notesBOS;
    private TextView tvFeedTime;
    /**
     * Set only when the hosting context implements LitmusFeedDetailChange; otherwise feed changes
     * are not reported upward.
     */
    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    /**
     * Passed to the host's onFeedDetailChange. fnAddNewNote sets it to true before every request.
     */
    private boolean isIncrement;
    /**
     * Public key from the PGP key task. It stays null until onKeysReceived delivers all three
     * values non-null, and whatever it holds at send time goes out with the note.
     */
    private String getStrPgpPublicKey;
    private String strPgpPrivateKey;
    private String strPgpPassPhrase;
    /**
     * The most recent trimmed note text. The result listener reads it when the server answers, so
     * a second submission before the first reply replaces the text that gets added locally.
     */
    private String strNote;
    private TextView tvFeedTitle;
    private String strFeedId;
    private String strBrandId;
    private TextView tvNotesCount;
    /**
     * Passed to fnAddNewNote as its strStatusId argument for every note sent from this screen.
     */
    private final String NOTE_TYPE = "1";

    public FragmentFeedNotes() {
        // Required empty public constructor
    }

    /**
     * Stores the inputs in an argument Bundle, so the framework can recreate the fragment with the
     * same values; the feed and user objects go in as Serializable.
     */
    public static FragmentFeedNotes getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> brandList, UserBO userBO) {
        FragmentFeedNotes oFragment = new FragmentFeedNotes();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putStringArrayList("brand_id_list", brandList);
        args.putSerializable("user_bo", userBO);
        oFragment.setArguments(args);
        return oFragment;
    }

    /**
     * onAttach runs before onCreate, so mContext is already set when onCreate hands it to the PGP
     * key task.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof LitmusFeedDetailChange) {
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Reads the arguments and precomputes the title, rating score and comment from the feed. It
     * falls back to an empty notes list so the adapter never receives null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");

            strFeedId = m_oFeedBO.getId();
            strBrandId = m_oFeedBO.getStrBrandId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null, getActivity());

            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);

            notesBOS = m_oFeedBO.getNotesBO();
            if (notesBOS == null) {
                notesBOS = new ArrayList<>();
            }

        }

        // The key fetch runs in the background. The callback keeps only the public key, and only
        // when all three parts arrived; otherwise it leaves the field unchanged.
        LitmusPGPKeysAsyncTask litmusPGPKeysAsyncTask = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null) {
                    getStrPgpPublicKey = strPGPPublicKey;
                    Log.d("Notes", "onKeysReceived: strPGPPublicKey " + strPGPPublicKey);
                }
            }
        }, mContext);
        litmusPGPKeysAsyncTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View oView = inflater.inflate(R.layout.fragment_feed_notes, container, false);

        // Refreshes mContext from the activity; the header and adapter setup below use it to load
        // fonts and build views.
        mContext = getActivity();

        rwRating = oView.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = oView.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = oView.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = oView.findViewById(R.id.header_feed_tv_time);
        progressLoader = oView.findViewById(R.id.progress_loader);

        tvNotesCount = oView.findViewById(R.id.fragment_notes_tv_count);
        lvNotes = oView.findViewById(R.id.fragment_notes_lv);
        ivAddNote = oView.findViewById(R.id.fragment_notes_iv_add);

        tvNotesCount.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        etNote = oView.findViewById(R.id.fragment_notes_et_note);

        // Order matters here: the header reads fields filled in onCreate, and the adapter needs
        // lvNotes, which is found above.
        setDataToHeader();
        setDataToLayout(m_oFeedBO);
        setNotesListAdapter();

        // Empty or whitespace-only input is ignored without feedback; otherwise the loader shows
        // and the request starts. The input field is cleared only after a successful reply.
        ivAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strNote = etNote.getText().toString().trim();
                if (strNote.length() > 0) {
                    progressLoader.setVisibility(View.VISIBLE);
                    fnAddNewNote(strFeedId, strNote, NOTE_TYPE, strBrandId);
                }
            }
        });
        return oView;
    }

    /**
     * Fills the header from values computed in onCreate. The wheel's rater type comes from the
     * user's current manager access and defaults to 0 when the user or that access is missing.
     */
    private void setDataToHeader() {
        // -1234 marks a feed without a rating
        if (nRatingScore == -1234) {
            // Visibility is changed only when it differs from the target state.
            if (rwRating.getVisibility() != View.INVISIBLE) {
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            int nRateType = 0;
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                nRateType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }
            if (rwRating.getVisibility() != View.VISIBLE) {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRateType);
        }

        tvFeedTitle.setText(strFeedTitle);
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));


        if (m_oFeedBO != null) {
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }

        ivFeedStatus.setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO.getStrStatusName()));
    }

    /**
     * Writes a count such as "3 Notes" into the label only when the feed has at least one note;
     * both branches set the label to GONE.
     */
    private void setDataToLayout(FeedBO oFeedBO) {
        if (oFeedBO.getNotesBO() != null && oFeedBO.getNotesBO().size() > 0) {
            tvNotesCount.setVisibility(View.GONE);
            tvNotesCount.setText(oFeedBO.getNotesBO().size() + " Notes");
        } else {
            tvNotesCount.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter receives notesBOS itself, so later additions to that list appear after
     * notifyDataSetChanged.
     */
    private void setNotesListAdapter() {
        mAdapter = new FeedNotesListAdapter(mContext, notesBOS, m_oFeedBO);
        lvNotes.setAdapter(mAdapter);
    }

    /**
     * Shows a title-less dialog at full width and wrapped height, with the keyboard forced
     * visible. Its Add button runs the same non-empty check and request as the inline add icon;
     * Cancel hides the keyboard and closes the dialog.
     */
    private void showDialogToAdd() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_note, null);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(dialogView);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText etNote = mDialog.findViewById(R.id.dialog_note_et_note_text);
        Button btnCancel = mDialog.findViewById(R.id.dialog_note_btn_cancel);
        Button btnAdd = mDialog.findViewById(R.id.dialog_note_btn_add);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strNote = etNote.getText().toString().trim();
                if (strNote.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard goes through the dialog's focused view, so a view must
                    // hold focus for getWindowToken to be reached.
                    imm.hideSoftInputFromWindow(mDialog.getCurrentFocus().getWindowToken(), 0);
                    progressLoader.setVisibility(View.VISIBLE);
                    fnAddNewNote(strFeedId, strNote, NOTE_TYPE, strBrandId);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mDialog.getCurrentFocus().getWindowToken(), 0);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Needs a non-empty access token; without one, only a login toast is shown. The request
     * carries the feed id, the text, the type, the brand id and whatever public key is held at
     * this moment. The reply arrives in oConnectionResultListener.
     */
    protected void fnAddNewNote(String strFeedId, String strNote, String strStatusId, String strBrandId) {
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            isIncrement = true;
            // The task reports to the shared listener, which acts on a success only for
            // REQUEST_TYPE_ADD_NOTE.
            ConnectionAsyncTask oConnection = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            String strPublicGPRKey = getStrPgpPublicKey;
            oConnection.fnAddNote(strFeedId, strNote, strStatusId, strBrandId, strPublicGPRKey);
            oConnection.execute();
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to add note", getActivity());
        }
    }

    /**
     * Handles an add-note result while the activity is alive. A failed request (no result) hides
     * the loader and shows a toast; other successful request types are ignored.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strResult, int nRequestType, boolean isErrorOccurred) {
            // Success needs both a false error flag and a non-null body. If either check fails,
            // control goes to the else branch whatever the request type.
            if (!isErrorOccurred && strResult != null) {
                // Checking the activity first keeps the UI updates and the back-stack pop from
                // running once the host is gone or finishing.
                if (getActivity() != null && (!getActivity().isFinishing()) && nRequestType == ConnectionAsyncTask.REQUEST_TYPE_ADD_NOTE) {


                    etNote.setText("");

                    progressLoader.setVisibility(View.GONE);

                    // The local note is stamped with the current time in UTC, formatted with the
                    // ISO-style pattern shown, rather than with a time from the server reply.
                    String strCreatedDateGMT = DateTimeUtils.fnGetTodayFormattedDateUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                    // The author is the current user's name, so m_oUserBO must be non-null when a
                    // note is added.
                    NotesBO notesBO = new NotesBO(strNote, m_oUserBO.getName(), strCreatedDateGMT);
                    notesBOS.add(notesBO);
                    mAdapter.notifyDataSetChanged();

                    Toast.makeText(getActivity(), "Your note has been added successfully", Toast.LENGTH_SHORT).show();

                    if (litmusFeedDetailChangeListner != null) {
                        // Tells the host which feed's notes changed; isIncrement is true here
                        // because fnAddNewNote set it.
                        litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);
                    }
                    // Closes this screen after a successful add, so the refreshed list is visible
                    // only until the pop completes.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                progressLoader.setVisibility(View.GONE);
                LitmusUtilities.fnShowToast("Unable to add note, please try again", getActivity());
            }
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
