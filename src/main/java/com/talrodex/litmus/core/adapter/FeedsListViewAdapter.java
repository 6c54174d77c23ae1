/*
 * Backs a ListView of feed entries, turning each MergeBO into one of two row layouts: a feed row
 * for ratings and user-added topics, or a shop row when the entry carries a place with an id.
 * getView picks the layout through getItemViewType, reuses rows through view holders stored as
 * view tags, and fills them from helpers that read a FeedBO by its action's feed type string, "1"
 * or "2". Tapping the like area sends an add or delete like request through ConnectionAsyncTask,
 * and the listener at the bottom parses the reply and sends a local broadcast carrying the feed
 * id. Static fields hold the image display options, the in-flight like flag and the last liked
 * feed id, so all adapter instances share them.
 */
package com.talrodex.litmus.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.businessobjects.ActionOnBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.CustomBitmapDisplayer;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.interfaces.FeedsItemListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedsListViewAdapter extends BaseAdapter implements LitmusConstants {

    /**
     * Used for resources, layout inflation, toasts, dialogs and starting LikeCommentFeedActivity;
     * the response listener skips all its work when this is null.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list that getCount, getItem and getView read; it only grows, through
     * addEntriesToBottom, and fnGetFeedBOs hands out this same list object.
     */
    private ArrayList<MergeBO> arrFeedsBOs;
    /**
     * Static, so each new adapter's constructor replaces the options used by every instance; these
     * are used for feed images and shop logos.
     */
    static DisplayImageOptions options;
    static DisplayImageOptions profileDisplayOptions;
    private Fragment callerFragment;
    private FeedsItemListener oFeedsItemListener;
    ListView mListView;
    /**
     * Shared by every adapter instance. A like click is ignored while this is true, and any
     * response clears it.
     */
    static boolean isLikeUnlikeInProgress;
    /**
     * Feed screen code that changes row rendering: 34 hides the profile image, re-lays out the
     * centre block and uses the "You rated" date text, while 32, 33, 48 and 53 show the user name
     * with the date.
     */
    private int nFeedType;
    private UserBO m_oUserBO;
    /**
     * A null or empty token makes the like area show a login toast instead of sending a request.
     */
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    /**
     * Id of the feed whose like or unlike was last sent; the response listener reads it to tag the
     * broadcast, so it must be set before the task runs.
     */
    static String strFeedId;

    /**
     * Sentinel returned by fnGetRatingScore for feeds with no rating, which makes getView hide the
     * rating image.
     */
    public static final int INVALID_RATING_VALUE = -1234;

    public FeedsListViewAdapter(Context context, int nFeedType, Fragment callerFragment, FeedsItemListener oFeedsItemListener, String strUserAccessToken, boolean isUserElseManager, UserBO oUserBO) {

        this.context = context;
        this.nFeedType = nFeedType;
        inflater = LayoutInflater.from(context);
        arrFeedsBOs = new ArrayList<>();
        this.callerFragment = callerFragment;
        this.oFeedsItemListener = oFeedsItemListener;
        m_strUserAccessToken = strUserAccessToken;
        this.m_isUserElseManager = isUserElseManager;
        this.m_oUserBO = oUserBO;


        // Display options for feed images, sized to the screen
        DisplayMetrics displayMetrics = LitmusUtilities.fnGetScreenSize(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.feed_profile_size);
        // Feed image width is the screen width minus a 20dp margin and the profile size on both
        // sides, e.g. a 1080px screen with dpToPx(20) giving 60 and a 120px profile size gives
        // 1080 - (60 + 240) = 780px; the height cap is three quarters of the screen height, e.g.
        // 1920 * 3 / 4 = 1440px.
        int imageWidth = displayMetrics.widthPixels - (LitmusUtilities.dpToPx(20, context) + 2 * padding);
        int imageHeight = displayMetrics.heightPixels * 3 / 4;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nearby_default).showImageForEmptyUri(R.drawable.nearby_default)
                .showImageOnFail(R.drawable.nearby_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new CustomBitmapDisplayer(6, imageWidth, imageHeight))
                .build();

        // Profile pictures are drawn square at the same feed_profile_size dimension used as
        // padding above.
        int size = context.getResources().getDimensionPixelSize(R.dimen.feed_profile_size);
        profileDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.boss).showImageForEmptyUri(R.drawable.boss)
                .showImageOnFail(R.drawable.boss).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new CustomBitmapDisplayer(4, size, size))
                .build();
    }

    /**
     * add entries to the bottom of the list
     */
    public void addEntriesToBottom(List<MergeBO> arrMergeBOs) {
        // Appends in order without checking for entries already present, so sending the same page
        // twice shows those rows twice; notifyDataSetChanged makes the ListView rebind.
        arrFeedsBOs.addAll(arrMergeBOs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return arrFeedsBOs.size();
    }

    @Override
    public Object getItem(int position) {

        return arrFeedsBOs.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


    @Override
    public int getViewTypeCount() {

        // view types 1 and 2 are used, so the count must cover index 2
        return 3;

    }

    @Override
    public int getItemViewType(int position) {
        MergeBO mergeBO = arrFeedsBOs.get(position);
        // A place counts only when it has a non-null id, so a MergeBO with an empty PlaceBO still
        // renders as a feed row and must carry a FeedBO.
        if (mergeBO.getPlaceBO() != null && mergeBO.getPlaceBO().getId() != null) {

            // Shop summary row, laid out with item_feed_list4.
            return 2;
        }

        // Every other entry is a feed row using item_feed_list3; getView's third branch is reached
        // only for other type values.
        return 1;
    }

    /**
     * Returns the rating title for feed type "1", the user-added topic title for "2", and an empty
     * string for any other type; fnGetDate uses it for the bold part of the "You rated" text.
     */
    private String fnGetTitle(FeedBO feedBO) {
        UserBO userBO = feedBO.getActivityByUserBO();
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        switch (strType) {
            case "1":
                RatingBO ratingBO = actionOnBO.getActionOnRatingBO();

                return ratingBO.getTitle();
            case "2":
                return actionOnBO.getUserAddedTopicBO().getTitle();
            default:
                return "";
        }
    }

    private static String fnGetVicinity(FeedBO feedBO) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        switch (strType) {
            case "1":
                RatingBO ratingBO = actionOnBO.getActionOnRatingBO();
                // Vicinity exists only for rating feeds; it is passed through
                // fnTrimAndGetTextFromEnd with "," and 2 before display, and other feed types give
                // an empty string, which fnGetDate treats as no vicinity.
                return LitmusUtilities.fnTrimAndGetTextFromEnd(ratingBO.getVicinity(), ",", 2);
            default:
                return "";
        }
    }

    /**
     * Builds the row title: for rating feeds the user name and formatted creation time, with the
     * name bold and white; for topic feeds the plain topic title; otherwise an empty span.
     */
    public static SpannableString fnGetFeedTitle(FeedBO feedBO, Context context) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();

        switch (strType) {
            case "1":
                RatingBO ratingBO = actionOnBO.getActionOnRatingBO();
                String vicinity = fnGetVicinity(feedBO);
                String strTitle = ratingBO.getTitle();
                UserBO userBO = feedBO.getActivityByUserBO();
                String userName = userBO.getName();

                // A null, empty or R.string.Null-valued name falls back to the generic label so
                // the span end below is never zero or past the text.
                if (userName == null || userName.isEmpty() || userName.equals(context.getResources().getString(R.string.Null)))
                    userName = "A Litmus User";

                // strTitle is rebuilt here, replacing the rating title read above, so the title
                // line shows only who posted and when; e.g. a 3-character name gives "Abc |
                // <time>" with bold and white covering indices 0 to 3.
                strTitle = userName + " | " + DateTimeUtils.fnGetFormattedTime(feedBO.getCreatedDate());
                int color = context.getResources().getColor(R.color.color_white);
                SpannableString spannableStringTimeAdded = new SpannableString(strTitle);
                spannableStringTimeAdded.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringTimeAdded.setSpan(new ForegroundColorSpan(color), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableStringTimeAdded;
            case "2":
                String userTopicTitle = actionOnBO.getUserAddedTopicBO().getTitle();
                SpannableString spannableStringRecommended = new SpannableString(userTopicTitle);
                return spannableStringRecommended;
            default:
                return new SpannableString("");
        }
    }

    /**
     * Builds the smaller date line for the screen's feed type; types outside 32, 33, 34, 48 and 53
     * return null, which TextView.setText shows as empty text.
     */
    private SpannableString fnGetDate(FeedBO feedBO, int nFeedTypeIdBeingObserved) {
        String strDate = DateTimeUtils.fnGetFormattedTime(feedBO.getCreatedDate());
        UserBO userBO = feedBO.getActivityByUserBO();
        switch (nFeedTypeIdBeingObserved) {
            case 32:
            case 33:
            case 48:
            case 53:
                SpannableString spanStringUserRated = null;
                String userName = userBO.getName();

                // Unlike fnGetFeedTitle, only null is replaced here; an empty name gives a
                // zero-length bold span.
                if (userName == null)
                    userName = "A Litmus User";
                String strTimeAdded = userName + " " + strDate;
                spanStringUserRated = new SpannableString(strTimeAdded);
                spanStringUserRated.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanStringUserRated;
            case 34:
                String title = fnGetTitle(feedBO);
                String vicinity = fnGetVicinity(feedBO);
                // The vicinity part is dropped entirely when empty so the text does not get a
                // dangling " | ".
                String strDateToAddVicinity = " | " + vicinity;
                if (vicinity == null || vicinity.length() == 0)
                    strDateToAddVicinity = "";
                String youRated = "You rated ";
                String strDateToAdd = " | " + strDate;
                String strForYouRated = youRated + title + strDateToAddVicinity + strDateToAdd;
                SpannableString spanStringYouRated = new SpannableString(strForYouRated);
                // Only the title is bold: it starts right after "You rated " (10 characters), e.g.
                // title "Cafe" gives "You rated Cafe | <time>" with bold over indices 10 to 14.
                spanStringYouRated.setSpan(new StyleSpan(Typeface.BOLD), youRated.length(), youRated.length() + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanStringYouRated;
            default:
                return null;
        }

    }

    private String fnGetLikeText(FeedBO feedBO) {
        long noOfLikes = feedBO.getFeedActivitiesBO().getLikes();
        // Count and localized word joined with a space, e.g. 3 likes gives "3 " plus the
        // R.string.likes text.
        String likeText = noOfLikes + " " + (context.getResources().getString(R.string.likes));
        return likeText;
    }

    /**
     * getView hides the like count text when this is true.
     */
    private boolean isLikeCountZero(FeedBO feedBO) {
        long noOfLikes = feedBO.getFeedActivitiesBO().getLikes();
        return noOfLikes == 0;
    }


    /**
     * Decides whether the like button reads "unlike" with a filled icon, and whether a click sends
     * a delete or an add like request.
     */
    private boolean fnGetLikeByMe(FeedBO feedBO) {

        return feedBO.getFeedActivitiesBO().isLikedByMe();
    }

    private String fnGetCommentText(FeedBO feedBO) {
        long noOfComments = feedBO.getFeedActivitiesBO().getComments();
        String commentText = noOfComments + " " + (context.getResources().getString(R.string.comments));
        return commentText;
    }

    /**
     * getView hides the comment count and uses the unfilled comment icon when this is true.
     */
    private boolean isCommentEmpty(FeedBO feedBO) {
        long noOfComments = feedBO.getFeedActivitiesBO().getComments();
        return noOfComments == 0;
    }


    /**
     * Picks the image shown in the feed row: the topic image for type "2", the image the user
     * attached to their rating for type "1", else an empty string, which getView treats as no
     * image.
     */
    public static String fnGetImageUrl(FeedBO feedBO) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        switch (strType) {
            case "2":
                return actionOnBO.getUserAddedTopicBO().getImageUrl();
            case "1":
                return actionOnBO.getActionOnRatingBO().getUserRatingBO().getImageUrl();
            default:
                return "";
        }
    }

    /**
     * Opens LikeCommentFeedActivity for one feed, passing this adapter's own list (not a copy)
     * plus an empty label list and the user and manager flag from the constructor.
     */
    private void fnOpenLikeCommentDialog(FeedBO feedBO) {
        Intent intent = new Intent(context, LikeCommentFeedActivity.class);
        ArrayList<MergeBO> feedsBOArrayList = fnGetFeedBOs();
        ArrayList<String> arrLabels = new ArrayList<>();

        LikeCommentFeedActivity.setIntent(intent, feedBO, context, m_isUserElseManager, arrLabels, m_oUserBO, null, false, feedsBOArrayList, null, null);
        context.startActivity(intent);
    }

    public static String fnGetProfileUrl(FeedBO feedBO) {
        UserBO userBO = feedBO.getActivityByUserBO();
        return userBO.getProfileUrl();
    }

    /**
     * Reads the user's rating value for rating feeds; every other feed type gets
     * INVALID_RATING_VALUE.
     */
    public static int fnGetRatingScore(FeedBO feedBO) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        switch (strType) {
            case "1":
                return actionOnBO.getActionOnRatingBO().getUserRatingBO().getRatingValue();
            default:
                return INVALID_RATING_VALUE;
        }
    }

    /**
     * Returns the rating's user comment as a span, with null turned into empty text, and empty
     * text for non-rating feeds; getView also treats the literal text "null" as no comment.
     */
    public static SpannableString fnGetRatingAndUserComment(FeedBO feedBO) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        String text = "";
        switch (strType) {
            case "1":
                text = actionOnBO.getActionOnRatingBO().getUserRatingBO().getUserComment();
                if (text == null || text.length() == 0) {
                    text = "";
                }
                SpannableString spanString = new SpannableString(text);
                return spanString;
            default:
                return new SpannableString("");
        }
    }

    private String fnGetRatingPhotoComment(FeedBO feedBO) {
        ActionOnBO actionOnBO = feedBO.getActionOnBO();
        String strType = actionOnBO.getFeedType();
        switch (strType) {
            case "1":
                return actionOnBO.getActionOnRatingBO().getUserRatingBO().getImageUrl();
            default:
                return null;
        }
    }

    public static long fnGetNumberOfLikes(FeedBO feedBO) {
        return feedBO.getFeedActivitiesBO().getLikes();
    }

    /**
     * Returns the live backing list, so changes made by the caller change what the adapter shows.
     */
    public ArrayList<MergeBO> fnGetFeedBOs() {
        return arrFeedsBOs;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // The view type decides which layout and holder to use, and the ListView only hands back a
        // convertView inflated for the same type, so the getTag casts below match.
        int type = getItemViewType(i);

        if (type == 1) {
            ViewHolderFeed viewHolderFeed;

            // Views are looked up once per inflated row and cached in the holder set as the row's
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_feed_list3, viewGroup, false);
                viewHolderFeed = new ViewHolderFeed();

                viewHolderFeed.tv_like_text = (TextView) convertView.findViewById(R.id.tv_like_text);
                viewHolderFeed.m_image_feed = (ImageView) convertView.findViewById(R.id.image_feed_offer);
                viewHolderFeed.m_ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
                viewHolderFeed.m_text_title = (TextView) convertView.findViewById(R.id.text_feed_title);
                viewHolderFeed.m_image_profile = (ImageView) convertView.findViewById(R.id.image_profile);
                viewHolderFeed.m_text_user_comment = (TextView) convertView.findViewById(R.id.text_user_comment);
                viewHolderFeed.m_text_feed_time = (TextView) convertView.findViewById(R.id.text_feed_time);
                viewHolderFeed.m_image_rating_score = (ImageView) convertView.findViewById(R.id.image_rating_score);
                viewHolderFeed.m_text_like = (TextView) convertView.findViewById(R.id.text_likes);
                viewHolderFeed.m_text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                viewHolderFeed.m_ll_likes_image_text = (LinearLayout) convertView.findViewById(R.id.ll_like_image_text);
                viewHolderFeed.m_image_like = (ImageView) convertView.findViewById(R.id.image_like);
                viewHolderFeed.m_image_comment = (ImageView) convertView.findViewById(R.id.image_comment);
                viewHolderFeed.m_ll_comment_image_text = (LinearLayout) convertView.findViewById(R.id.ll_comment_image_text);
                viewHolderFeed.view_ratting_comment_like_separator = convertView.findViewById(R.id.view_ratting_comments_like_separator);
                convertView.setTag(viewHolderFeed);
            } else
                viewHolderFeed = (ViewHolderFeed) convertView.getTag();

            // Applied on every bind, not just on inflation: on the 34 screen the centre block
            // spans between the profile and rating images, vertically centred with 10dp top, right
            // and bottom margins.
            if (nFeedType == 34) {

                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_center);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.LEFT_OF, R.id.image_rating_score);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.image_profile);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.topMargin = LitmusUtilities.dpToPx(10, context);
                params.rightMargin = LitmusUtilities.dpToPx(10, context);
                params.bottomMargin = LitmusUtilities.dpToPx(10, context);
                layout.setLayoutParams(params);

            }

            // Declared final because the click listeners below capture it; each bind installs
            // fresh listeners so a recycled row acts on its current feed.
            final FeedBO feedBO = ((MergeBO) getItem(i)).getFeedBO();

            viewHolderFeed.m_text_title.setText(fnGetFeedTitle(feedBO, context));

            if (fnGetLikeByMe(feedBO)) {
                viewHolderFeed.tv_like_text.setText(context.getResources().getString(R.string.unlike));
                viewHolderFeed.m_image_like.setImageResource(R.drawable.like);
            } else {
                viewHolderFeed.tv_like_text.setText(context.getResources().getString(R.string.like));
                viewHolderFeed.m_image_like.setImageResource(R.drawable.like_unfilled);
            }

            if (isLikeCountZero(feedBO)) {
                // Visibility is only changed when it differs, which avoids extra layout requests
                // while scrolling; the same check is used throughout this method.
                if (viewHolderFeed.m_text_like.getVisibility() != View.GONE)
                    viewHolderFeed.m_text_like.setVisibility(View.GONE);

            } else {
                if (viewHolderFeed.m_text_like.getVisibility() != View.VISIBLE)
                    viewHolderFeed.m_text_like.setVisibility(View.VISIBLE);
                viewHolderFeed.m_text_like.setText(fnGetLikeText(feedBO));
            }
            if (isCommentEmpty(feedBO)) {
                if (viewHolderFeed.m_text_comment.getVisibility() != View.GONE)
                    viewHolderFeed.m_text_comment.setVisibility(View.GONE);
                viewHolderFeed.m_image_comment.setImageResource(R.drawable.comment_unfilled);

            } else {
                if (viewHolderFeed.m_text_comment.getVisibility() != View.VISIBLE)
                    viewHolderFeed.m_text_comment.setVisibility(View.VISIBLE);
                viewHolderFeed.m_text_comment.setText(fnGetCommentText(feedBO));
                viewHolderFeed.m_image_comment.setImageResource(R.drawable.comment);
            }

            final String imageUrlToDisplay = fnGetImageUrl(feedBO);
            // Only URLs starting with "http" are loaded; anything else, including the empty string
            // for unknown types, hides the image view so a recycled row does not keep an older
            // picture visible.
            if (imageUrlToDisplay != null && imageUrlToDisplay.length() > 0 && imageUrlToDisplay.startsWith("http")) {
                if (viewHolderFeed.m_image_feed.getVisibility() != View.VISIBLE)
                    viewHolderFeed.m_image_feed.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(imageUrlToDisplay, viewHolderFeed.m_image_feed, options);
            } else {
                if (viewHolderFeed.m_image_feed.getVisibility() != View.GONE)
                    viewHolderFeed.m_image_feed.setVisibility(View.GONE);
            }

            viewHolderFeed.m_ll_likes_image_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Liking requires a non-empty access token; without one the user only sees a
                    // login toast.
                    if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
                        // While any like request from any adapter is in flight, further taps are
                        // ignored; the flag is cleared by the response listener.
                        if (!isLikeUnlikeInProgress) {
                            boolean isLikeByMe = feedBO.getFeedActivitiesBO().isLikedByMe();
                            ConnectionAsyncTask taskPostStatus = new ConnectionAsyncTask(oConnectionResultListener, context);
                            // Stored in the static field so the response listener can put this id
                            // in its broadcast.
                            strFeedId = feedBO.getId();
                            if (isLikeByMe)
                                taskPostStatus.fnDeleteLikeFeedNew(strFeedId, true);
                            else
                                taskPostStatus.fnAddLikeFeedNew(strFeedId, true);
                            // Set before execute so a second tap arriving before the task runs is
                            // already blocked.
                            isLikeUnlikeInProgress = true;
                            taskPostStatus.execute();
                        }

                    } else {
                        LitmusUtilities.fnShowToast(context.getResources().getString(R.string.please_login_to_like), context);
                    }
                }
            });

            // Tapping anywhere on the row opens the like/comment screen for this feed.
            viewHolderFeed.m_ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fnOpenLikeCommentDialog(feedBO);
                }
            });

            String profileUrl = fnGetProfileUrl(feedBO);

            // Feed types not listed here, such as 53, leave the profile image view in whatever
            // state the recycled row had.
            switch (nFeedType) {
                case 34:
                    if (viewHolderFeed.m_image_profile.getVisibility() != View.GONE)
                        viewHolderFeed.m_image_profile.setVisibility(View.GONE);
                    break;
                case 32:
                case 33:
                case 48:
                    if (viewHolderFeed.m_image_profile.getVisibility() != View.VISIBLE)
                        viewHolderFeed.m_image_profile.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(profileUrl, viewHolderFeed.m_image_profile, profileDisplayOptions);
                    break;
            }

            int rating = fnGetRatingScore(feedBO);
            if (rating == INVALID_RATING_VALUE) {
                // INVISIBLE rather than GONE keeps the view's space in the layout, so views
                // positioned against image_rating_score stay aligned.
                if (viewHolderFeed.m_image_rating_score.getVisibility() != View.INVISIBLE)
                    viewHolderFeed.m_image_rating_score.setVisibility(View.INVISIBLE);
            } else {
                if (viewHolderFeed.m_image_rating_score.getVisibility() != View.VISIBLE)
                    viewHolderFeed.m_image_rating_score.setVisibility(View.VISIBLE);
                // Maps the rating value to a drawable resource; the mapping lives in
                // LitmusUtilities.
                int nRatingResource = LitmusUtilities.fnGetRatingDrawableResource(rating);

                viewHolderFeed.m_image_rating_score.setImageResource(nRatingResource);
            }


            viewHolderFeed.m_text_feed_time.setText(fnGetDate(feedBO, nFeedType));

            String strUserRatingText = fnGetRatingAndUserComment(feedBO).toString();


            // fnGetRatingAndUserComment never returns null, but an API value of "null" can arrive
            // as text, so that literal is also hidden.
            if (strUserRatingText == null || strUserRatingText.isEmpty() || strUserRatingText.equals("null")) {
                if (viewHolderFeed.m_text_user_comment.getVisibility() != View.GONE)
                    viewHolderFeed.m_text_user_comment.setVisibility(View.GONE);
            } else {
                viewHolderFeed.m_text_user_comment.setText(strUserRatingText);
                if (viewHolderFeed.m_text_user_comment.getVisibility() != View.VISIBLE)
                    viewHolderFeed.m_text_user_comment.setVisibility(View.VISIBLE);
            }

            // Must run after the like and comment visibility updates above: the separator shows
            // only when both the comment count and the like count are visible.
            if (viewHolderFeed.m_text_comment.getVisibility() == View.VISIBLE) {

                if (viewHolderFeed.m_text_like.getVisibility() == View.VISIBLE) {
                    viewHolderFeed.view_ratting_comment_like_separator.setVisibility(View.VISIBLE);
                } else {
                    viewHolderFeed.view_ratting_comment_like_separator.setVisibility(View.GONE);
                }
            } else {
                viewHolderFeed.view_ratting_comment_like_separator.setVisibility(View.GONE);
            }

            viewHolderFeed.m_image_rating_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-rating feeds may have no rating object, in which case the tap does
                    // nothing.
                    ActionOnBO actionOnBO = feedBO.getActionOnBO();
                    RatingBO ratingBO = actionOnBO.getActionOnRatingBO();
                    if (ratingBO != null) {
                        oFeedsItemListener.fnRateShopFromFeed(ratingBO);
                    }
                }
            });

        } else if (type == 2) {

            final ViewHolderFeedForAllShop viewHolderFeedForAllShop;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_feed_list4, viewGroup, false);
                viewHolderFeedForAllShop = new ViewHolderFeedForAllShop();
                viewHolderFeedForAllShop.tvShopNameFeed = (TextView) convertView.findViewById(R.id.tv_shop_name_feed);
                viewHolderFeedForAllShop.tvTotalUserRatedFeed = (TextView) convertView.findViewById(R.id.tv_total_user_rated_feed);
                viewHolderFeedForAllShop.tvTotalOfferFeed = (TextView) convertView.findViewById(R.id.tv_total_offers_feed);
                viewHolderFeedForAllShop.ivShopLogoFeed = (ImageView) convertView.findViewById(R.id.shop_logo_feed);
                viewHolderFeedForAllShop.view = convertView.findViewById(R.id.view_feeds_list_seperator);
                viewHolderFeedForAllShop.llShopLogo = (LinearLayout) convertView.findViewById(R.id.linear_layout_shop_logo);

                convertView.setTag(viewHolderFeedForAllShop);
            } else {
                viewHolderFeedForAllShop = (ViewHolderFeedForAllShop) convertView.getTag();
            }

            // The separator above a shop row is hidden for the first list item only.
            if (i != 0) {
                viewHolderFeedForAllShop.view.setVisibility(View.VISIBLE);
            } else {
                viewHolderFeedForAllShop.view.setVisibility(View.GONE);
            }

            final MergeBO shopsFeedsBO = (MergeBO) getItem(i);
            viewHolderFeedForAllShop.tvShopNameFeed.setText(shopsFeedsBO.getPlaceBO().getName());
            // Total ratings as a long, e.g. 12 gives "12 ratings".
            String strTotalRate = Long.valueOf(shopsFeedsBO.getPlaceBO().getTotalRatings()).toString() + " ratings";
            String strNumberOfOffers = Integer.valueOf(2).toString() + " offers";
            viewHolderFeedForAllShop.tvTotalUserRatedFeed.setText(strTotalRate);
            viewHolderFeedForAllShop.tvTotalOfferFeed.setText(strNumberOfOffers);

            // A null or empty logo URL hides the whole logo container, so a recycled row does not
            // show an older logo.
            if (shopsFeedsBO.getPlaceBO().getShopLogoUrl() != null && !shopsFeedsBO.getPlaceBO().getShopLogoUrl().equals("")) {
                viewHolderFeedForAllShop.llShopLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(shopsFeedsBO.getPlaceBO().getShopLogoUrl(), viewHolderFeedForAllShop.ivShopLogoFeed, options);

            } else {
                viewHolderFeedForAllShop.llShopLogo.setVisibility(View.GONE);
            }


            viewHolderFeedForAllShop.tvShopNameFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaceBO placeBO = shopsFeedsBO.getPlaceBO();
                    // The listener takes a RatingBO, so the shop's place is wrapped in a new one
                    // before opening shop details.
                    RatingBO ratingBO = new RatingBO(5);
                    ratingBO.setPlaceBO(placeBO);
                    oFeedsItemListener.fnOpenShopDetailsFromFeed(ratingBO);
                }
            });
        } else {
            final ViewHolderOffers viewHolderOffers;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_offer_list, viewGroup, false);
                viewHolderOffers = new ViewHolderOffers();
                viewHolderOffers.text_offer_title = (TextView) convertView.findViewById(R.id.text_offer_title);
                viewHolderOffers.text_offer_description = (TextView) convertView.findViewById(R.id.text_offer_description);

                convertView.setTag(viewHolderOffers);
            } else {
                viewHolderOffers = (ViewHolderOffers) convertView.getTag();
            }
            final FeedBO feedBO = (FeedBO) getItem(i);

            viewHolderOffers.text_offer_title.setText("");
            viewHolderOffers.text_offer_description.setText("");

        }

        return convertView;
    }


    /**
     * Holds the views of one feed row so getView avoids repeated findViewById calls on recycled
     * rows.
     */
    static class ViewHolderFeed {

        ImageView m_image_feed_offer;
        TextView m_text_title;
        TextView m_text_user_comment;
        ImageView m_image_profile;
        ImageView m_image_rating_score;
        TextView m_text_feed_time;
        ImageView m_image_comment;
        ImageView m_image_like;
        LinearLayout m_ll_likes_image_text;
        LinearLayout m_ll_comment_image_text;
        TextView m_text_like;
        TextView m_text_comment;
        LinearLayout m_ll_root;
        ImageView m_rating_image_comment;
        View view_ratting_comment_like_separator;
        ImageView m_image_feed;
        TextView tv_like_text;
    }

    /**
     * Holds the two text views of the offer row layout.
     */
    static class ViewHolderOffers {
        TextView text_offer_title;
        TextView text_offer_description;
    }

    /**
     * Holds the views of one shop summary row: name, rating count, offer count, logo and its
     * container, and the separator above the row.
     */
    static class ViewHolderFeedForAllShop {

        TextView tvShopNameFeed;
        TextView tvTotalUserRatedFeed;
        TextView tvTotalOfferFeed;
        ImageView ivShopLogoFeed;
        View view;
        LinearLayout llShopLogo;

    }


    // Handles like/unlike/comment responses and broadcasts the updated feed state
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        // Handles replies to the like, unlike and add-comment requests; it runs once per request
        // and is shared by all rows of this adapter.
        @Override
        public void onResultReceived(String strResult, int nRequestType, boolean bIsError) {
            // Error responses and a null context are dropped after clearing the in-progress
            // flag. A non-error response with a null body shows the connectivity dialog instead.
            isLikeUnlikeInProgress = false;
            if (!bIsError && context != null) {
                if (strResult != null) {
                    LitmusParseUtility oParseUtility = new LitmusParseUtility(context);
                    // The reply's "data" value must be a JSON object carrying a numeric "code";
                    // any other shape is ignored without feedback.
                    Object dataObj = oParseUtility.fnGetKeyValueAll(strResult, "data");
                    if (dataObj != null) {
                        if (dataObj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) dataObj;
                            int code = jsonObject.optInt("code");
                            // Code 0 means success; optInt gives 0 when "code" is missing, so a
                            // data object without a code is also treated as success.
                            if (code == 0) {
                                Intent intent = null;
                                // Add and delete like both send "action_feed_like_updated", told
                                // apart by the is_feed_like extra, while a comment sends
                                // "action_feed_comment_added"; other request types send nothing.
                                if (nRequestType == ConnectionAsyncTask.REQUEST_TYPE_ADD_LIKE_FEED_NEW) {
                                    intent = new Intent("action_feed_like_updated");
                                    intent.putExtra("is_feed_like", true);
                                } else if (nRequestType == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW) {
                                    intent = new Intent("action_feed_comment_added");
                                } else if (nRequestType == ConnectionAsyncTask.REQUEST_TYPE_DELETE_LIKE_FEED_NEW) {
                                    intent = new Intent("action_feed_like_updated");
                                    intent.putExtra("is_feed_like", false);
                                }
                                if (intent != null) {
                                    // The id comes from the static strFeedId, which holds the feed
                                    // of the last like tap.
                                    intent.putExtra("feed_id", strFeedId);
                                    LitmusUtilities.fnSendLocalBroadcast(context, intent);
                                }
                            } else if (code == 1) {
                                String errorMessage = jsonObject.optString("error_message");
                                // optString gives an empty string when "error_message" is missing,
                                // so code 1 without a message shows no dialog.
                                if (errorMessage.length() > 0) {
                                    LitmusUtilities.fnShowDialog(context.getResources().getString(R.string.error), errorMessage, context);
                                }
                            }
                        }
                    }
                } else {
                    // A null body without an error flag is taken as a connection failure and shows
                    // the check-internet dialog.
                    LitmusUtilities.fnShowDialog(context.getResources().getString(R.string.error), context.getResources().getString(R.string.check_internet), context);
                }
            }
        }
    };

}
