/*
 * Shows one feed item in detail and lets the user like, unlike or comment on it. getInstance packs
 * the feed, token, role flag, brand ids and user into the arguments. onViewCreated reads them,
 * fills a list header from the feed, starts a public-key fetch and asks the server for the full
 * feed. Every server reply comes back through oConnectionResultListener. A feed reply replaces the
 * comment list and builds the detailed-rating table. A like, unlike or comment reply updates the
 * like label and count, sends a local broadcast and shows a toast; a successful comment closes the
 * activity.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.CommentsListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.CustomBitmapDisplayer;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeCommentFeedFragment extends Fragment implements LitmusConstants {
    private String strPgpPublicKey;
    /**
     * Static, so every instance shares them. Each onViewCreated rebuilds both, so the sizes
     * measured by the most recently created view apply.
     */
    static DisplayImageOptions options;
    static DisplayImageOptions profileDisplayOptions;
    private static final String TAG = "LikeCommentFeedFragment";
    /**
     * Keys for the arguments Bundle and for intent extras. getInstance writes five of them, and
     * the result handler puts PARAM_FEED_ID on its broadcasts.
     */
    public static final String PARAM_BRAND_BO = "param_brand_bo";
    public static final String PARAM_BRAND_CONFIG = "param_brand_config";
    public static final String PARAM_FEED_DETAILS_HEADER = "feed_details_header";
    public static final String PARAM_HM_ASSIGNEED_MANAGERS = "hm_assigneed_managers";
    public static final String PARAM_HM_RATING_BO = "hm_rating_bo";
    public static final String PARAM_HM_TRANSACTION_DET = "hm_transaction_details";
    public static final String PARAM_LIST_ASSIGNEES = "lst_assignees";
    public static final String PARAM_LIST_STATUS = "lst_status";
    public static final String PARAM_FEED_ID = "feed_id";
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    public static final String PARAM_IS_FROM_NOTIFICATION = "is_from_notification";
    public static final String PARAM_FEED_BO = "feed_bo";
    public static final String PARAM_MERGE_BO = "param_merge_bo";
    public static final String PARAM_SELECTED_TAB = "params_selected_tab";
    public static final String PARAM_USER_BO = "user_bo";
    public static final String PARAM_BRAND_ID_LIST = "brand_id_list";
    public static final String PARAM_CATEGORY_BO = "param_category_bo";
    public static final String PARAM_FIELD_ID = "field_id";
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    private TextView m_text_title;
    private TextView m_text_feed_time;
    private ImageView m_image_feed;
    private TextView m_text_user_comment;
    private LitmusRatingWheelImageView m_image_rating_score;
    private TextView m_text_like;
    private LinearLayout m_ll_likes_image_text;
    private ImageView m_image_like;
    private ListView m_list_comments;
    private EditText m_edit_comment;
    private ImageView m_image_add_comment;
    private ProgressBar m_progress_bar;
    private String m_strUserAccessToken;
    private String strFeedId;
    private ArrayList<String> arrBrandIds;
    private CharSequence strFeedTitle;
    private String strFeedImageUrl;
    private CharSequence strUserComment;
    private String strProfileUrl;
    /**
     * Filled from fnGetRatingScore in onViewCreated. It decides whether the rating wheel is shown.
     */
    private int nRatingScore;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    /**
     * A local counter. Each successful like or unlike result moves it by one, and it is not read
     * back from the server.
     */
    private long lNumberOfLikes;
    private boolean isLikeByMe;
    /**
     * Stops a second like or unlike request from being sent while one is still pending.
     */
    private boolean isLikeUnlikeInProgress = false;
    private TextView tv_like_text;
    /**
     * Starts as true, but Bundle.getBoolean returns false when the key is missing, so a Bundle
     * without the flag turns it to false.
     */
    private boolean m_isUserElseManager = true;

    /**
     * Stays null until a feed reply is parsed. It maps a question field id to the question text
     * and the labels of its values, which fnSetDetailedRating uses to turn ids into readable text.
     */
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private TableLayout m_table_layout;

    /**
     * The values go into the arguments Bundle rather than fields because the framework keeps
     * fragment arguments when it recreates the fragment. FeedBO and UserBO travel as Serializable.
     */
    public static LikeCommentFeedFragment getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> arrBrandIds, UserBO oUserBO) {
        Bundle arguments = new Bundle();

        // Set the data
        arguments.putSerializable(PARAM_FEED_BO, oFeedBO);
        arguments.putString(PARAM_USER_ACCESS_TOKEN, strUserAccessToken);
        arguments.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);
        arguments.putStringArrayList(PARAM_BRAND_ID_LIST, arrBrandIds);
        arguments.putSerializable(PARAM_USER_BO, oUserBO);


        // Set the arguments
        LikeCommentFeedFragment mFragment = new LikeCommentFeedFragment();
        mFragment.setArguments(arguments);
        return mFragment;
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_like_comment_feed, container, false);

        return view;
    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All header values come from the arguments. If there are none, the feed fields stay null
        // and the header shows empty values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_oFeedBO = (FeedBO) bundle.getSerializable(PARAM_FEED_BO);
            m_strUserAccessToken = bundle.getString(PARAM_USER_ACCESS_TOKEN);
            m_isUserElseManager = bundle.getBoolean(PARAM_IS_USER_ELSE_MANAGER);
            arrBrandIds = bundle.getStringArrayList(PARAM_BRAND_ID_LIST);
            m_oUserBO = (UserBO) bundle.getSerializable(PARAM_USER_BO);
            strFeedId = m_oFeedBO.getId();
            isLikeByMe = m_oFeedBO.getFeedActivitiesBO().isLikedByMe();
            // Title, image URL, like count, rating score, profile URL and comment come from the
            // static helpers of the feed list adapters, with null as the second argument to
            // fnGetFeedTitleNew.
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null, getActivity());
            strFeedImageUrl = FeedsListViewAdapter.fnGetImageUrl(m_oFeedBO);
            lNumberOfLikes = FeedsListViewAdapter.fnGetNumberOfLikes(m_oFeedBO);
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strProfileUrl = FeedsListViewAdapter.fnGetProfileUrl(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }

        // The comment is sent encrypted with the server's public key, fetched as the other feed screens do.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
                // The public key is stored only when the public key, private key and passphrase
                // are all non-null. Otherwise strPgpPublicKey keeps its old value, which is null
                // on a fresh instance.
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null) {
                    strPgpPublicKey = strPGPPublicKey;
                }
            }
        }, getActivity()).execute();

        DisplayMetrics oDisplayMetrics = LitmusUtilities.fnGetScreenSize(getActivity());
        int nProfileHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.feed_profile_size);
        int nHorizontalPadding = LitmusUtilities.dpToPx(20, getActivity());
        // The feed image may use the screen width minus 20dp and twice the profile size. Example:
        // 1080 px wide, profile size 120 px, 20dp = 60 px at density 3, so the margin is 300 and
        // the width 780.
        int nProfileMargin = nHorizontalPadding + (nProfileHorizontalPadding * 2);
        int nDisplayWidth = oDisplayMetrics.widthPixels - nProfileMargin;
        // Multiplying before dividing keeps the integer result exact enough. A 1920 px high screen
        // gives 1920*3/4 = 1440.
        int nDisplayHeight = oDisplayMetrics.heightPixels * 3 / 4;


        // Options for the feed picture: separate drawables for loading, empty URI and failure,
        // memory and disk caching, and EXIF orientation. The displayer receives the width and
        // height bounds worked out above.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CustomBitmapDisplayer(6, nDisplayWidth, nDisplayHeight))
                .build();

        int nProfileSize = getResources().getDimensionPixelSize(R.dimen.feed_profile_size);
        // Options for profile pictures: the same drawable for every placeholder state, with square
        // bounds of the profile dimension.
        profileDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.boss)
                .showImageForEmptyUri(R.drawable.boss)
                .showImageOnFail(R.drawable.boss)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CustomBitmapDisplayer(4, nProfileSize, nProfileSize))
                .build();

        // The header is inflated with no parent, so its views are found through headerView. The
        // list, input field, send button and progress bar are found in the fragment's own view.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_comment_feed, null);
        m_table_layout = (TableLayout) headerView.findViewById(R.id.table_layout);
        tv_like_text = (TextView) headerView.findViewById(R.id.tv_like_text);
        m_image_feed = (ImageView) headerView.findViewById(R.id.image_feed_offer);
        m_text_title = (TextView) headerView.findViewById(R.id.text_feed_title);
        m_text_feed_time = (TextView) headerView.findViewById(R.id.text_feed_time);
        m_text_user_comment = (TextView) headerView.findViewById(R.id.text_user_comment);
        m_image_rating_score = (LitmusRatingWheelImageView) headerView.findViewById(R.id.image_rating_score);
        m_text_like = (TextView) headerView.findViewById(R.id.text_likes);
        m_ll_likes_image_text = (LinearLayout) headerView.findViewById(R.id.ll_like_image_text);
        m_image_like = (ImageView) headerView.findViewById(R.id.image_like);
        m_list_comments = (ListView) view.findViewById(R.id.list_comment);
        m_edit_comment = (EditText) view.findViewById(R.id.edit_comment);
        m_image_add_comment = (ImageView) view.findViewById(R.id.image_add_comment);
        m_progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        m_list_comments.addHeaderView(headerView);

        // An empty adapter lets the header show at once. The feed reply later swaps in an adapter
        // holding the real comments.
        CommentsListViewAdapter oCommentsListViewAdapter = new CommentsListViewAdapter(getActivity(), new ArrayList<>());
        m_list_comments.setAdapter(oCommentsListViewAdapter);
        m_text_title.setText(strFeedTitle);
        if (m_oFeedBO != null)
            m_text_feed_time.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        else
            m_text_feed_time.setVisibility(View.GONE);
        // The label shows the action the next tap will perform. The result handler flips it after
        // each successful like or unlike.
        if (isLikeByMe) {
            tv_like_text.setText("Unlike");
        } else {
            tv_like_text.setText("Like");
        }
        m_text_like.setText(lNumberOfLikes + " people");

        // Only a non-empty URL starting with lowercase "https" is loaded. An "http" URL, an empty
        // string or a null hides the image view. The visibility checks avoid calling setVisibility
        // when the state is already right.
        if (strFeedImageUrl != null && strFeedImageUrl.length() > 0 && strFeedImageUrl.startsWith("https")) {
            if (m_image_feed.getVisibility() != View.VISIBLE)
                m_image_feed.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(strFeedImageUrl, m_image_feed, options);
        } else {
            if (m_image_feed.getVisibility() != View.GONE)
                m_image_feed.setVisibility(View.GONE);
        }

        /*Handle rating score and Add rating wheel here*/
        // -1234 marks a feed without a rating score
        if (nRatingScore == -1234) {
            if (m_image_rating_score
                    .getVisibility() != View.INVISIBLE)
                m_image_rating_score
                        .setVisibility(View.INVISIBLE);
        } else {
            // Rater type 0 is used when there is no user or no current manager access.
            int nRaterType = 0;
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }
            if (m_image_rating_score
                    .getVisibility() != View.VISIBLE)
                m_image_rating_score
                        .setVisibility(View.VISIBLE);
            m_image_rating_score.setValue(nRatingScore);
            m_image_rating_score.setRaterType(nRaterType);
        }

        // A null, empty or literal "null" comment (compared ignoring case) hides the comment view.
        if (strUserComment == null || strUserComment.length() == 0 || strUserComment.toString().equalsIgnoreCase("null")) {
            m_text_user_comment.setVisibility(View.GONE);
        } else {

            m_text_user_comment.setText(strUserComment);
        }
        // One listener serves both the like area and the send button, and it branches on the view
        // id.
        m_ll_likes_image_text.setOnClickListener(listener);
        m_image_add_comment.setOnClickListener(listener);
        // The full feed is requested straight away. Its reply fills the comment list and the
        // rating table.
        fnGetFeedDetails();
        LitmusUtilities.hideSoftKeyboard(getActivity());
    }

    /**
     * Adds one table row per question rating of the feed: the question text on the left, a
     * one-pixel bar, then the value, with a thin line between rows but not after the last.
     * Example: ratings q1=3 and q2=5, where the map has q1 as "Service" with value 3 labelled
     * "Good", gives "Service | Good" and "q2 | 5" with one divider between them.
     */
    private void fnSetDetailedRating(FeedBO oFeedBO) {

        if (oFeedBO == null)
            return;
        // The call chain assumes that the action-on, rating and user-rating objects all exist
        // whenever oFeedBO is non-null.
        final ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBO = oFeedBO.getActionOnBO().getActionOnRatingBO()
                .getUserRatingBO().getQuestionRatingBOs();
        oFeedBO.getActionOnBO().getActionOnRatingBO()
                .getPlaceBO().getDetailedFeedbackItems();
        // With no question ratings the table is hidden. Because it is then not VISIBLE, a later
        // feed reply tries again.
        if (arrQuestionRatingBO == null || arrQuestionRatingBO.size() == 0) {
            m_table_layout.setVisibility(View.GONE);
        } else {
            m_table_layout.setVisibility(View.VISIBLE);
            for (int nRowIndex = 0; nRowIndex < arrQuestionRatingBO.size(); nRowIndex++) {

                LitmusQuestionRatingBO oQuestionRatingBO = arrQuestionRatingBO.get(nRowIndex);
                String strQuestion = oQuestionRatingBO.getId();
                String strValue = oQuestionRatingBO.getRatingValue();
                // Ids and values with no match in the map are shown raw. A value is replaced only
                // when its question has a value-to-property map that contains it.
                if (oFieldIdQuestionParamsHashmap != null && oFieldIdQuestionParamsHashmap.containsKey(strQuestion)) {
                    LitmusQuestionRatingBO oLitmusQuestionRatingBO = oFieldIdQuestionParamsHashmap.get(strQuestion);
                    strQuestion = oLitmusQuestionRatingBO.getQuestion();
                    if (oLitmusQuestionRatingBO.getValuePropertyHashMap() != null
                            && oLitmusQuestionRatingBO.getValuePropertyHashMap().containsKey(strValue)) {
                        strValue = ((LitmusQuestionPropertyBO) oLitmusQuestionRatingBO.getValuePropertyHashMap().get(strValue)).getLabel();
                    }
                }

                // A missing or literal "null" value shows as an empty cell instead of the word
                // "null".
                if (strValue == null || strValue.equalsIgnoreCase("null")) {
                    strValue = "";
                }
                TableRow oTableRow = new TableRow(getActivity());
                oTableRow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                LinearLayout oLinearLayout = new LinearLayout(getActivity());
                oLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                oLinearLayout.setLayoutParams(new TableRow.LayoutParams(
                        0, TableRow.LayoutParams.WRAP_CONTENT));
                // With a weight sum of 1 and zero base widths, the question column gets 70% of the
                // row and the value column 30%. The bar keeps a fixed width of one pixel.
                oLinearLayout.setWeightSum(1.0f);
                int nPadding = LitmusUtilities.dpToPx(5, getActivity());
                TextView oTextViewColumn1 = new TextView(getActivity());
                oTextViewColumn1.setText(strQuestion);
                oTextViewColumn1.setTextColor(Color.BLACK);
                oTextViewColumn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // This padding is in raw pixels, so its size on screen depends on the display
                // density.
                oTextViewColumn1.setPadding(5, 0, 5, 0);
                View oViewBar = new View(getActivity());
                oViewBar.setBackgroundColor(Color.BLACK);
                TextView oTextViewColumn2 = new TextView(getActivity());
                oTextViewColumn2.setText(strValue);
                oTextViewColumn2.setTextColor(Color.BLACK);
                oTextViewColumn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                oTextViewColumn2.setGravity(Gravity.CENTER_HORIZONTAL);


                LinearLayout.LayoutParams lpColumn1 = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpColumn1.weight = 0.7f;
                LinearLayout.LayoutParams lpColumnBar = new LinearLayout.LayoutParams(
                        1, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams lpColumn2 = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpColumn2.weight = 0.30f;
                oTextViewColumn1.setLayoutParams(lpColumn1);
                oViewBar.setLayoutParams(lpColumnBar);
                oTextViewColumn2.setLayoutParams(lpColumn2);

                oLinearLayout.addView(oTextViewColumn1);
                oLinearLayout.addView(oViewBar);
                oLinearLayout.addView(oTextViewColumn2);
                final View oHorizontalView = new View(getActivity());
                oHorizontalView.setBackgroundColor(Color.BLACK);
                LinearLayout.LayoutParams lpHorizontalView = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                oHorizontalView.setLayoutParams(lpHorizontalView);

                oTableRow.addView(oLinearLayout);
                // Rows are added in list order, so the table shows the ratings in the order the
                // server returned them.
                m_table_layout.addView(oTableRow, new TableLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));

                // Dividers go only between rows. Three ratings give three rows and two lines.
                if (nRowIndex != (arrQuestionRatingBO.size() - 1))
                    m_table_layout.addView(oHorizontalView);
            }
        }

    }

    /**
     * When brand ids exist, it first asks for the detailed feedback items of the first brand. The
     * reply to that request then calls fnGetFeedDetails. Without brand ids it goes straight to
     * fnGetFeedDetails, so both paths end in a feed request.
     */
    private void fnGetDetailFeedbackItems() {
        if (arrBrandIds != null && arrBrandIds.size() > 0) {
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnGetDetailFeedbackItems(arrBrandIds.get(0));
            oConnectionAsyncTask.execute();
            m_progress_bar.setVisibility(View.VISIBLE);
        } else {
            fnGetFeedDetails();
        }
    }

    /**
     * Each request uses a new task that is set up with its request type before execute. The
     * progress bar stays visible until the matching result case hides it.
     */
    private void fnGetFeedDetails() {
        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetFeedsByIdNew(strFeedId);
        oConnectionAsyncTask.execute();
        m_progress_bar.setVisibility(View.VISIBLE);

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int nViewId = view.getId();
            if (nViewId == R.id.ll_like_image_text) {
                // A like or unlike request is ignored while another is still pending. The flag is
                // set in fnAddRemoveLike and cleared when the like or unlike result arrives.
                if (!isLikeUnlikeInProgress)
                    fnAddRemoveLike(!isLikeByMe, m_isUserElseManager);
            } else if (nViewId == R.id.image_add_comment) {
                // Any earlier error is cleared first. Input that is only whitespace is rejected
                // with an error on the field and is not sent.
                m_edit_comment.setError(null);
                if (m_edit_comment.getText().toString().trim().length() == 0) {
                    m_edit_comment.setError(getResources().getString(R.string.comment_empty_error));
                } else {
                    // The trimmed text is sent, and the field is cleared at once, before the
                    // server answers.
                    fnAddComment(m_edit_comment.getText().toString().trim(), m_isUserElseManager);
                    m_edit_comment.setText("");
                    LitmusUtilities.hideSoftKeyboard(getActivity());
                }
            }

        }
    };

    /**
     * Needs a non-empty access token and otherwise shows a login toast. The stored public key is
     * passed as it is, so it is null if the key fetch has not delivered yet.
     */
    protected void fnAddComment(String comment, boolean isUserElseManager) {
        if (m_strUserAccessToken == null || m_strUserAccessToken.length() <= 0) {
            LitmusUtilities.fnShowToast("Please login to comment", getActivity());
            return;
        }

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnAddCommentFeedNew(strFeedId, isUserElseManager, comment, strPgpPublicKey);
        oConnectionAsyncTask.execute();
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * isLike picks the add-like or delete-like request. The in-progress flag is set only after the
     * token check passes, so a failed check leaves it false.
     */
    protected void fnAddRemoveLike(boolean isLike, boolean isUserElseManager) {
        if (m_strUserAccessToken == null || m_strUserAccessToken.length() <= 0) {
            LitmusUtilities.fnShowToast("Please login to like", getActivity());
            return;
        }

        isLikeUnlikeInProgress = true;
        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        if (isLike) {
            oConnectionAsyncTask.fnAddLikeFeedNew(strFeedId, isUserElseManager);
        } else {
            oConnectionAsyncTask.fnDeleteLikeFeedNew(strFeedId, isUserElseManager);
        }
        oConnectionAsyncTask.execute();
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Handles every request this fragment sends, using the request identifier to choose the
     * branch.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strJson, int nIdentifier, boolean isError) {
            // Error results return here, before any branch below runs.
            if (isError == true)
                return;

            // Results that arrive after the activity is gone or finishing are dropped, since each
            // branch uses getActivity() for parsing, dialogs and toasts.
            if (getActivity() == null || getActivity().isFinishing())
                return;

            switch (nIdentifier) {
                // The parsed feedback items are only logged. The map used for rating labels comes
                // from the feed reply instead, which is requested next.
                case ConnectionAsyncTask.REQUEST_TYPE_GET_DETAIL_FEEDBACK_ITEMS:
                    m_progress_bar.setVisibility(View.GONE);
                    LitmusParseUtility oParseUtility = new LitmusParseUtility(getActivity());
                    Object oFieldIdQuestionPropertyHashmap = oParseUtility.
                            fnParseDetailFeedbackItems(strJson);
                    Log.e(TAG, oFieldIdQuestionPropertyHashmap.toString());
                    fnGetFeedDetails();
                    break;
                case ConnectionAsyncTask.REQUEST_TYPE_GET_FEEDS_BY_ID_NEW:
                    m_progress_bar.setVisibility(View.GONE);
                    if (strJson != null) {
                        LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(getActivity());
                        // Replies carry a "data" object whose "code" is 0 for success and 1 for a
                        // failure with "error_message". Any other code changes nothing.
                        Object oMainData = oLitmusParseUtility.fnGetKeyValueAll(strJson, "data");
                        if (oMainData != null && oMainData instanceof JSONObject) {
                            JSONObject oMainObject = (JSONObject) oMainData;
                            int nCode = oMainObject.optInt("code");
                            if (nCode == 0) {
                                JSONObject oFeedJson = oMainObject.optJSONObject("feed");
                                if (oFeedJson != null) {
                                    // The feed is parsed first. The shops, users and managers that
                                    // follow are parsed into lookup maps that get merged into it
                                    // further down.
                                    FeedBO oFeedBO = oLitmusParseUtility.fnParseIndividualFeedBO(oFeedJson, false);

                                    JSONArray arrPlaceJsonObject = oMainObject.optJSONArray("shops");
                                    HashMap<String, RatingBO> oAllPlaces = oLitmusParseUtility.fnParseAllPlaces(arrPlaceJsonObject);

                                    JSONArray arrUserJsonObject = oMainObject.optJSONArray("users");
                                    HashMap<String, UserBO> oAllUsers = oLitmusParseUtility.fnParseAllUsers(arrUserJsonObject);

                                    // assigned_to_id_list
                                    JSONArray arrAssignedTo = oFeedJson.optJSONArray("assigned_to_id_list");
                                    if (arrAssignedTo != null) {
                                        ArrayList<AssigneeBO> arrAssigneeBO = new ArrayList<AssigneeBO>();
                                        // Each id in assigned_to_id_list becomes an AssigneeBO
                                        // that holds only that user id. A missing list leaves the
                                        // feed's assignees as the parser set them.
                                        for (int nLoopIndex = 0; nLoopIndex < arrAssignedTo.length(); nLoopIndex++) {
                                            AssigneeBO oAssigneeBO = new AssigneeBO();
                                            oAssigneeBO.setAssaignedUserId(arrAssignedTo.optString(nLoopIndex));
                                            arrAssigneeBO.add(oAssigneeBO);
                                        }
                                        oFeedBO.setAssigneeBOS(arrAssigneeBO);
                                    }

                                    JSONArray arrManagersJsonObject = oMainObject.optJSONArray("managers");
                                    HashMap<String, UserBO> oAllManagers = oLitmusParseUtility.fnParseAllManagers(arrManagersJsonObject);
                                    HashMap<String, UserBO> oAllUsersAndManagers = oLitmusParseUtility.fnMergeUserAndManagerHashMap(oAllUsers, oAllManagers);
                                    // The same array variable is reused in turn for tag details,
                                    // category details and detailed feedback items.
                                    arrPlaceJsonObject = oMainObject.optJSONArray("tag_details");
                                    oFeedBO.setTagBOS(oLitmusParseUtility.fnParseTagArray(arrPlaceJsonObject));
                                    arrPlaceJsonObject = oMainObject.optJSONArray("category_details");
                                    oFeedBO.setCategoryBOS(oLitmusParseUtility.fnParseCategoryArray(arrPlaceJsonObject));

                                    // Users and managers are merged into one map first, so a
                                    // single pass can resolve every person and shop the feed
                                    // refers to.
                                    oLitmusParseUtility.fnMergeUserAndShopDetailsIntoFeed(oFeedBO, oAllUsersAndManagers, oAllPlaces);
                                    arrPlaceJsonObject = oMainObject.optJSONArray("detailed_feedback_items");
                                    // The map is set before fnSetDetailedRating runs below,
                                    // because that method reads it to label the rows.
                                    oFieldIdQuestionParamsHashmap = oLitmusParseUtility
                                            .fnParseAllDetailedFeedbackItems(arrPlaceJsonObject);
                                    if (oFeedBO != null) {

                                        // A new adapter built from the parsed comments replaces
                                        // the current one, so the comment list reflects only this
                                        // latest reply.
                                        CommentsListViewAdapter oCommentsListViewAdapter = new CommentsListViewAdapter(getActivity(), oFeedBO.getFeedActivitiesBO().getCommentsList());
                                        m_list_comments.setAdapter(oCommentsListViewAdapter);
                                        // Once the table has been filled and made visible, later
                                        // replies do not add the same rows again.
                                        if (m_table_layout.getVisibility() != View.VISIBLE)
                                            fnSetDetailedRating(oFeedBO);
                                    }
                                }
                            } else if (nCode == 1) {
                                String strErrorMessage = oMainObject.optString("error_message");
                                if (strErrorMessage.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strErrorMessage, getActivity());
                                }

                            }
                        }
                    } else {
                        // A null body is treated as a connection problem and shown as an error
                        // dialog.
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;
                // Like, unlike and comment replies share this parsing. Only the success branch
                // differs by request type.
                case ConnectionAsyncTask.REQUEST_TYPE_ADD_LIKE_FEED_NEW:
                case ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW:
                case ConnectionAsyncTask.REQUEST_TYPE_DELETE_LIKE_FEED_NEW:
                    m_progress_bar.setVisibility(View.GONE);
                    // Only like and unlike results clear the in-progress flag. Comment results
                    // leave it as it is.
                    if (nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_ADD_LIKE_FEED_NEW || nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_DELETE_LIKE_FEED_NEW) {
                        isLikeUnlikeInProgress = false;
                    }
                    if (strJson != null) {
                        LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(getActivity());
                        Object oMainData = oLitmusParseUtility.fnGetKeyValueAll(strJson, "data");
                        if (oMainData != null && oMainData instanceof JSONObject) {
                            JSONObject oMainObject = (JSONObject) oMainData;
                            int nCode = oMainObject.optInt("code");
                            if (nCode == 0) {
                                Intent intent = null;
                                String strMessage = null;
                                // A successful like sets the state to liked and raises the count.
                                // For example "4 people" becomes "5 people" and the label reads
                                // "Unlike". Unlike does the reverse.
                                if (nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_ADD_LIKE_FEED_NEW) {
                                    intent = new Intent("action_feed_like_updated");
                                    intent.putExtra("is_feed_like", true);
                                    strMessage = getActivity().getResources().getString(R.string.like_success);
                                    isLikeByMe = true;
                                    lNumberOfLikes++;
                                    tv_like_text.setText("Unlike");
                                    m_text_like.setText(lNumberOfLikes + " people");
                                } else if (nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW) {
                                    intent = new Intent("action_feed_comment_added");
                                    strMessage = getActivity().getResources().getString(R.string.comment_success);
                                } else if (nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_DELETE_LIKE_FEED_NEW) {
                                    intent = new Intent("action_feed_like_updated");
                                    intent.putExtra("is_feed_like", false);
                                    strMessage = getActivity().getResources().getString(R.string.unlike_success);
                                    isLikeByMe = false;
                                    lNumberOfLikes--;
                                    tv_like_text.setText("Like");
                                    m_text_like.setText(lNumberOfLikes + " people");
                                }

                                if (intent != null) {
                                    // Every success broadcast carries the feed id. The action name
                                    // tells a like change apart from a new comment, and for likes
                                    // the extra gives the new state.
                                    intent.putExtra(LikeCommentFeedFragment.PARAM_FEED_ID, strFeedId);
                                    LitmusUtilities.fnSendLocalBroadcast(getActivity(), intent);
                                }
                                if (strMessage != null)
                                    LitmusUtilities.fnShowToast(strMessage, getActivity());
                                // After a successful comment the broadcast and toast go out first,
                                // and then the hosting activity is closed.
                                if (nIdentifier == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW) {
                                    getActivity().finish();
                                }

                            } else if (nCode == 1) {
                                // For code 1 a dialog is shown only when the server sends a
                                // non-empty message.
                                String strErrorMessage = oMainObject.optString("error_message");
                                if (strErrorMessage.length() > 0) {
                                    LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strErrorMessage, getActivity());
                                }
                            }
                        }
                    } else {
                        LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.check_internet), getActivity());
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
