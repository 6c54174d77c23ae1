/*
 * Shows one feed's header (rating wheel, title, time and status icon) above its list of comments,
 * and lets the user post a new comment. onCreate reads the feed, user, access token and role flag
 * from the bundle that getInstance fills, derives the header values, and starts a PGP key request
 * whose public key is kept for later posts. onCreateView binds the views, fills the header and the
 * list, and wires up the edit box. The send button calls fnAddComment, which starts a
 * ConnectionAsyncTask and shows the loader. oConnectionResultListener then hides the loader, puts
 * the new comment at the top of the list on success, tells the host activity, and pops the back
 * stack.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.CommentsListViewAdapterNew;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LikeCommentBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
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

public class FragmentFeedChat extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Context mContext;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private String m_strUserAccessToken;
    /**
     * Starts as true, but onCreate overwrites it from the arguments, where Bundle.getBoolean gives
     * false if the key is absent.
     */
    private boolean m_isUserElseManager = true;

    /*For Participant Header*/
    private int nRatingScore;
    private CharSequence strFeedTitle;
    private CharSequence strUserComment;
    private String strFeedId;
    /*For Participant Header*/

    private OnFragmentInteractionListener mListener;

    /*Layout Components*/
    private ListView lvChatMessages;
    private EditText etChatMessage;
    private LitmusRatingWheelImageView rwRating;
    private RelativeLayout rlClearText;
    private TextView tvFeedTitle;
    private TextView tvFeedTime;
    private ImageView ivFeedStatus;
    private View tvSendBtn;
    private View progressLoader;
    private View lvEditBoxView;
    private View tvNoDataAvailable;
    /*Layout Components*/

    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private CommentsListViewAdapterNew mAdapter;
    private String strMessage;
    private boolean mIsUserCanReply;
    private ArrayList<LikeCommentBO> likeCommentBOS;

    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    private boolean isIncrement;
    /**
     * Public key from LitmusPGPKeysAsyncTask; it stays null until onKeysReceived stores it, and
     * fnAddComment sends whatever value is here when Send is pressed.
     */
    private String getStrPgpPublicKey;
    private String strPgpPrivateKey;
    private String strPgpPassPhrase;

    public FragmentFeedChat() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentFeedChat.
     */
    public static FragmentFeedChat getInstance(FeedBO oFeedBO, String strAccessToken,
                                               boolean isUserElseManager, ArrayList<String> tagsList,UserBO userBO) {
        FragmentFeedChat fragment = new FragmentFeedChat();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_bo", oFeedBO);
        bundle.putString("user_access_token", strAccessToken);
        bundle.putBoolean("is_user_else_manager",
                isUserElseManager);
        bundle.putStringArrayList("brand_id_list", tagsList);
        bundle.putSerializable("user_bo", userBO);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach, so setDataToHeader and setChatListAdapter depend on running
        // between attach and detach.
        mContext=context;
        // Only a host that implements LitmusFeedDetailChange is told about posted comments;
        // otherwise the listener stays null and that notification is skipped.
        if (context instanceof LitmusFeedDetailChange) {
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext=null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString(
                    "user_access_token");
            m_isUserElseManager = getArguments().getBoolean(
                    "is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            /*Code for Rating*/
            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null,
                    getActivity());
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
            // The adapter shows this same list object, which is why adding to it and calling
            // notifyDataSetChanged updates the screen.
            likeCommentBOS = m_oFeedBO.getFeedActivitiesBO().getCommentsList();
        }

        // Runs whether or not arguments were given; a key is stored only when all three values
        // arrive non-null, and only the public key is kept.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null) {
                    getStrPgpPublicKey = strPGPPublicKey;
                    Log.d("Notes", "onKeysReceived: strPGPPublicKey " + strPGPPublicKey);
                }
            }
        }, mContext).execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed_chat, container, false);
        rwRating = (LitmusRatingWheelImageView) view.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) view.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) view.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) view.findViewById(R.id.header_feed_tv_time);

        lvChatMessages = (ListView) view.findViewById(R.id.fragment_feed_chat_lv_chat);
        etChatMessage = (EditText) view.findViewById(R.id.fragment_feed_chat_et_msg);

        rlClearText = (RelativeLayout) view.findViewById(R.id.fragment_feed_chat_rl_clear);
        tvSendBtn = view.findViewById(R.id.fragment_feed_chat_iv_send);
        progressLoader = view.findViewById(R.id.progress_loader);
        lvEditBoxView = view.findViewById(R.id.relativeLayout01);
        tvNoDataAvailable = view.findViewById(R.id.no_data_available);

        // The header and adapter are set up before the empty check, so the list is bound even when
        // it has no rows.
        setDataToHeader();
        setChatListAdapter();

        // A null list leaves the no-data view at its layout default, while an empty one shows it.
        if (likeCommentBOS != null) {
            if (likeCommentBOS.size() < 1) {
                tvNoDataAvailable.setVisibility(View.VISIBLE);
            } else {
                tvNoDataAvailable.setVisibility(View.GONE);
            }
        }

        setListenerForEdittext();

        return view;
    }


    /*Function to set rating and feed text*/
    private void setDataToHeader() {

        // -1234 marks a feed without a rating
        if (nRatingScore == -1234) {
            // The visibility is changed only when it differs, so a repeat call leaves the view
            // alone.
            if(rwRating.getVisibility()!=View.INVISIBLE){
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            // The rater type comes from the user's current manager access and falls back to 0 when
            // either the user or that access is missing.
            int nRaterType;
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null)
                nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            else
                nRaterType = 0;

            if(rwRating.getVisibility()!=View.VISIBLE){
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRaterType);

        }
        tvFeedTitle.setText(strFeedTitle);
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        if (m_oFeedBO != null)
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        else
            tvFeedTime.setVisibility(View.GONE);


        ivFeedStatus
                .setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO
                        .getStrStatusName()));
    }

    private void setChatListAdapter() {
        mAdapter = new CommentsListViewAdapterNew(mContext,
                likeCommentBOS, m_oFeedBO);
        lvChatMessages.setAdapter(mAdapter);
    }

    private void setListenerForEdittext() {
        // The edit box shows only when both the user and the current manager access allow reply
        // back; if either one refuses, it stays hidden.
        if (m_oUserBO.isReplyBackAllowed()) {
            if (m_oUserBO.fnGetCurrentManagerAccessBO().isReplyBackAllowed()) {
                lvEditBoxView.setVisibility(View.VISIBLE);
            } else {
                lvEditBoxView.setVisibility(View.GONE);
            }

        } else {
            lvEditBoxView.setVisibility(View.GONE);
        }


        etChatMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the field's length: any text shows it, and empty text
                // hides it.
                if (etChatMessage.getText().toString().length() > 0) {
                    rlClearText.setVisibility(View.VISIBLE);
                } else {
                    rlClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fires on every touch event, so a single tap clears the text more than once. Returning
        // false leaves the event unconsumed.
        rlClearText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etChatMessage.setText("");
                rlClearText.setVisibility(View.GONE);
                return false;
            }
        });

        tvSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment that is still being posted must return before another one is sent.
                if (progressLoader.getVisibility() == View.VISIBLE)
                    return;
                etChatMessage.setError(null);
                // Trimmed text is kept in a field because the result listener rebuilds the local
                // comment from it. For example, "  hi " becomes "hi", and input of only spaces
                // becomes empty and is not sent.
                strMessage = etChatMessage.getText().toString()
                        .trim();

                if (strMessage.length() != 0) {
                    fnAddComment(strMessage, m_isUserElseManager);
                    // The field is cleared at once, and the text survives only in strMessage until
                    // the result arrives.
                    etChatMessage.setText("");
                    LitmusUtilities.hideSoftKeyboard(getActivity());

                }
            }
        });


    }


    protected void fnAddComment(String strComment, boolean isUserElseManager) {
        // A null or empty token skips the request and shows a login toast instead.
        if (m_strUserAccessToken != null
                && m_strUserAccessToken.length() > 0) {
            // Passed on to onFeedDetailChange after a successful post, so the host counts the
            // comment as added.
            isIncrement = true;
            ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(
                    oConnectionResultListener, getActivity());
            // getStrPgpPublicKey may still be null here if the key request has not finished.
            connectionAsyncTask.fnAddCommentFeedNew(strFeedId,
                    isUserElseManager, strComment, getStrPgpPublicKey);
            connectionAsyncTask.execute();
            // The loader is hidden when oConnectionResultListener receives the add-comment result.
            progressLoader.setVisibility(View.VISIBLE);
        } else
            LitmusUtilities.fnShowToast("Please login to comment", getActivity());
    }

    /**
     * Created along with the fragment, so it exists before any fnAddComment call hands it to a
     * task.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {

        @Override
        public void onResultReceived(String strResult, int nRequestCode,
                                     boolean isRequestFail) {
            // A failed request has no result
            if (!isRequestFail && strResult != null && getActivity() != null && !getActivity().isFinishing()
                    && nRequestCode == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW) {

                // This branch needs a non-failed, non-null add-comment result while the activity
                // is alive. Results for other request codes are ignored by both branches.
                tvNoDataAvailable.setVisibility(View.GONE);

                progressLoader.setVisibility(View.GONE);
                LikeCommentBO likeCommentBO = new LikeCommentBO();
                likeCommentBO.setComment(strMessage);
                // The date is built on the device in UTC, in the pattern year-month-day, then T,
                // hour:minute:second.milliseconds and Z.
                likeCommentBO.setCreatedDate(DateTimeUtils.fnGetTodayFormattedDateUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                likeCommentBO.setUserBO(m_oUserBO);
                // A null list is replaced and the adapter rebuilt, so the adapter points at the
                // new list and not the old null one.
                if (likeCommentBOS == null) {
                    likeCommentBOS = new ArrayList<>();
                    setChatListAdapter();
                }
                // Index 0 puts the new comment at the top, ahead of the ones loaded with the feed.
                likeCommentBOS.add(0, likeCommentBO);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "Comment has been added successfully", Toast.LENGTH_SHORT).show();

                if (litmusFeedDetailChangeListner != null)
                    litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);

                // The fragment closes itself once the comment is posted, so the added row is on
                // screen only briefly.
                getActivity().getSupportFragmentManager().popBackStack();
            } else if (nRequestCode == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW && getActivity() != null && !getActivity().isFinishing()) {
                progressLoader.setVisibility(View.GONE);
                LitmusUtilities.fnShowToast("Unable to add comment", getActivity());
            }
        }
    };

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
