/*
 * Shows one rated place as a list of review feeds with a header on top. The header holds the
 * place's title, vicinity, score icon, positive and negative counts, image and a flipper of
 * offers. getInstance packs a RatingBO into the fragment arguments, and onViewCreated reads them
 * back, fills the header and starts the offers request. It then picks a shop or brand feed for the
 * endless list adapter. The network callback adds one offer view to the flipper per parsed offer,
 * and the arrow clicks page through them. Local broadcasts patch like and comment counts on feeds
 * already loaded, while the fragment is started.
 */
package com.talrodex.litmus.core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedsEndLessAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.components.CustomBitmapDisplayer;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.interfaces.FeedsItemListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.ShopDetailsListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Fragment showing the details of a single rating (shop).
 *
 */
public class ShopDetailsFragment extends Fragment implements LitmusConstants {
    /**
     * Bundle keys shared by getInstance, which writes them, and onViewCreated, which reads them
     * back; a value changed here must change in both places.
     */
    public static final String RATING_TYPE = "rating_type", RATING_TITLE = "rating_title", RATING_VICINITY =
            "rating_vicinity", RATING_IMAGE_URL = "image_url", RATING_TOTAL_REVIEWS = "rating_total_reviews",
            RATING_AVERAGE_RATING = "rating_average_rating", RATING_TOTAL_RATINGS = "rating_total_rating",
            RATING_TOTAL_POSITIVE_RATINGS = "rating_total_positive_rating",
            RATING_TOTAL_NEGATIVE_RATINGS = "rating_total_negative_rating", RATING_FIELD_ID = "rating_field_id",
            PARAM_RATING_BO = "rating_bo", PARAM_USER_ACCESS_TOKEN = "user_access_token",
            PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    /**
     * Copies of the argument values, filled in onViewCreated and then used to set up the header
     * views.
     */
    double m_dAverageScore;
    long m_lTotalPositiveRatings, m_lTotalNegativeRatings, m_lTotalReviews, m_lTotalRatings;
    String m_strRatingFieldId, m_strImageUrl, m_strRatingTitle, m_strRatingVicinity;
    int nRatingType;
    FeedsEndLessAdapter oFeedsEndLessAdapter;
    FeedsListViewAdapter mListViewAdapter;
    private LinearLayout m_ll_top_header, m_ll_positive_rating, m_ll_negative_rating;
    private TextView m_text_title, m_text_sub_title, m_text_positive, m_text_negative, m_text_total_ratings;
    private ImageView m_image_rating, m_image, m_image_left_arrow, m_image_right_arrow;
    private Button m_button_view_offers;
    private DisplayImageOptions options;
    private FeedsItemListener oFeedsItemListener;
    private ListView m_list_reviews;
    private RatingBO m_oRatingBO;
    private MyReceiver mReceiver;
    private ShopDetailsListener oShopDetailsListener;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    /**
     * Either 32 (list keyed by shop id) or 48 (list keyed by brand id), set in onViewCreated
     * before the adapters are built and read again by the header click handler.
     */
    private int m_nFeedType;
    private ViewFlipper m_view_flipper;
    /**
     * One click listener serves four views, told apart by view id; the button, header and both
     * arrows are wired to it at the end of onViewCreated.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_view_offers) {
                // The host listener is null when the activity does not implement
                // ShopDetailsListener or the fragment is detached, so a click then does nothing.
                if (oShopDetailsListener != null) {
                    oShopDetailsListener.fnViewOffers(m_oRatingBO);
                }
            } else if (v.getId() == R.id.ll_top_header) {
                // Rating from the header is offered only for the shop feed; with a brand feed (48)
                // the header click is ignored.
                if (oShopDetailsListener != null && m_nFeedType == 32) {
                    oShopDetailsListener.fnRateShop(m_oRatingBO);
                }
            } else if (v.getId() == R.id.image_left_arrow) {
                fnMove(false);
            } else if (v.getId() == R.id.image_right_arrow) {
                fnMove(true);
            }
        }
    };
    /**
     * Receives the result of the offers request started by the no-argument fnInitializeOffers and
     * hands parsed offers to the list overload.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strResponse, int nInfo, boolean isError) {
            // The response is used only when there was no error, the activity is still alive, and
            // the call is the offers request. Any other response is dropped silently.
            if (isError == false && getActivity() != null && !getActivity().isFinishing()
                    && nInfo == ConnectionAsyncTask.REQUEST_TYPE_GET_OFFERS_NEW && strResponse != null) {
                LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(getActivity());
                Object object = oLitmusParseUtility.fnGetKeyValueAll(strResponse, "data");
                if (object != null && object instanceof JSONObject) {
                    JSONObject json = (JSONObject) object;
                    // A code of 0 means the offers are parsed from the "offers" array, and 1 means
                    // an error message may be shown; any other code, or a missing one, leaves the
                    // flipper unchanged.
                    int nCode = json.optInt("code");
                    if (nCode == 0) {
                        ArrayList<OffersBO> arrayList = oLitmusParseUtility.fnParseOffers(json, "offers");
                        fnInitializeOffers(arrayList);
                    } else if (nCode == 1) {
                        String strMessage = json.optString("error_message");
                        // An empty error_message shows no dialog, so an error with no text passes
                        // without notice.
                        if (strMessage.length() > 0) {
                            LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), strMessage, getActivity());
                        }
                    }
                }
            }
        }
    };

    /**
     * Picks up the host's callbacks only when the context implements each interface; the two
     * checks are separate, so a host may provide one, both or neither.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShopDetailsListener) {
            oShopDetailsListener = (ShopDetailsListener) context;
        }
        if (context instanceof FeedsItemListener) {
            oFeedsItemListener = (FeedsItemListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing both references stops later clicks or list callbacks from reaching an activity
        // that is gone.
        super.onDetach();
        oShopDetailsListener = null;
        oFeedsItemListener = null;
    }

    /**
     * Builds a fragment whose arguments hold the place's key values one by one, plus the whole
     * RatingBO as a Serializable, which onViewCreated uses to choose the feed type.
     */
    public static ShopDetailsFragment getInstance(RatingBO oRatingBO, int nRatingType, String strUserAccessToken,
            boolean isUserElseManager) {
        // The title is stored already formatted, so onViewCreated shows it as is.
        String strFormattedRatingTitle = LitmusUtilities.fnGetFormattedRatingTitle(oRatingBO);
        Bundle oBundle = new Bundle();
        oBundle.putInt(RATING_TYPE, nRatingType);
        oBundle.putString(RATING_FIELD_ID, oRatingBO.getId());
        oBundle.putString(RATING_VICINITY, oRatingBO.getVicinity());
        oBundle.putString(RATING_TITLE, strFormattedRatingTitle);
        oBundle.putString(RATING_IMAGE_URL, oRatingBO.getImageUrl());
        oBundle.putLong(RATING_TOTAL_REVIEWS, oRatingBO.getTotalReviews());
        oBundle.putDouble(RATING_AVERAGE_RATING, oRatingBO.getAverageRating());
        oBundle.putLong(RATING_TOTAL_RATINGS, oRatingBO.getTotalRatings());
        oBundle.putLong(RATING_TOTAL_POSITIVE_RATINGS, oRatingBO.getTotalPositiveRatings());
        oBundle.putLong(RATING_TOTAL_NEGATIVE_RATINGS, oRatingBO.getTotalNegativeRatings());
        oBundle.putSerializable(PARAM_RATING_BO, oRatingBO);
        oBundle.putString(PARAM_USER_ACCESS_TOKEN, strUserAccessToken);
        oBundle.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);

        ShopDetailsFragment oShopDetailsFragment = new ShopDetailsFragment();
        oShopDetailsFragment.setArguments(oBundle);
        return oShopDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated without a parent because it becomes a ListView header view
        // further down; every header view below is looked up inside it, not inside the fragment
        // root.
        m_ll_top_header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_review_details2, null);
        m_text_title = (TextView) m_ll_top_header.findViewById(R.id.text_title);
        m_text_sub_title = (TextView) m_ll_top_header.findViewById(R.id.text_sub_title);
        m_image_rating = (ImageView) m_ll_top_header.findViewById(R.id.image_rating);
        m_ll_positive_rating = (LinearLayout) m_ll_top_header.findViewById(R.id.ll_positive_rating);
        m_ll_negative_rating = (LinearLayout) m_ll_top_header.findViewById(R.id.ll_negative_rating);
        m_text_positive = (TextView) m_ll_top_header.findViewById(R.id.text_positive_rating);
        m_text_negative = (TextView) m_ll_top_header.findViewById(R.id.text_negative_rating);
        m_text_total_ratings = (TextView) m_ll_top_header.findViewById(R.id.text_total_rating);
        m_button_view_offers = (Button) m_ll_top_header.findViewById(R.id.button_view_offers);
        m_image = (ImageView) m_ll_top_header.findViewById(R.id.image);

        // Two fixed offer slots inside the header, each holding its own text_offer_description
        // view, looked up through its own parent because the two share one id.
        RelativeLayout relativeLayout1 = (RelativeLayout) m_ll_top_header.findViewById(R.id.item_1), relativeLayout2 =
                (RelativeLayout) m_ll_top_header.findViewById(R.id.item_2);
        TextView text_offer_description_1 =
                (TextView) relativeLayout1.findViewById(R.id.text_offer_description), text_offer_description_2 =
                (TextView) relativeLayout2.findViewById(R.id.text_offer_description);
        m_view_flipper = (ViewFlipper) m_ll_top_header.findViewById(R.id.view_flipper);
        m_image_left_arrow = (ImageView) m_ll_top_header.findViewById(R.id.image_left_arrow);
        m_image_right_arrow = (ImageView) m_ll_top_header.findViewById(R.id.image_right_arrow);

        Bundle oBundle = getArguments();
        if (oBundle != null) {
            m_strRatingTitle = oBundle.getString(RATING_TITLE);
            m_strRatingVicinity = oBundle.getString(RATING_VICINITY);
            // A missing type reads as -1, and the missing numeric values read as 0, which hides
            // the score icon and the count rows below.
            nRatingType = oBundle.getInt(RATING_TYPE, -1);
            m_strRatingFieldId = oBundle.getString(RATING_FIELD_ID);
            m_strImageUrl = oBundle.getString(RATING_IMAGE_URL);
            m_lTotalRatings = oBundle.getLong(RATING_TOTAL_RATINGS, 0);
            m_lTotalReviews = oBundle.getLong(RATING_TOTAL_REVIEWS, 0);
            m_dAverageScore = oBundle.getDouble(RATING_AVERAGE_RATING, 0);
            m_lTotalPositiveRatings = oBundle.getLong(RATING_TOTAL_POSITIVE_RATINGS, 0);
            m_lTotalNegativeRatings = oBundle.getLong(RATING_TOTAL_NEGATIVE_RATINGS, 0);
            m_oRatingBO = (RatingBO) oBundle.getSerializable(PARAM_RATING_BO);
            m_strUserAccessToken = oBundle.getString(PARAM_USER_ACCESS_TOKEN);
            // The same arguments bundle as oBundle, read again through getArguments().
            m_isUserElseManager = getArguments().getBoolean(PARAM_IS_USER_ELSE_MANAGER);
        }

        m_text_title.setText(m_strRatingTitle);
        m_text_sub_title.setText(m_strRatingVicinity);
        m_text_total_ratings.setText(m_lTotalRatings + "");
        m_text_positive.setText(m_lTotalPositiveRatings + "");
        m_text_negative.setText(m_lTotalNegativeRatings + "");

        // The positive and negative rows are hidden only when both counts are zero; a single
        // non-zero count keeps both rows, with the other showing 0.
        if (m_lTotalPositiveRatings == 0 && m_lTotalNegativeRatings == 0) {
            m_ll_positive_rating.setVisibility(View.GONE);
            m_ll_negative_rating.setVisibility(View.GONE);
        }
        m_text_positive.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        m_text_negative.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));

        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no average
        // score.
        if (m_dAverageScore == 0.0) {
            m_image_rating.setVisibility(View.INVISIBLE);
        } else {
            int nDrawable = LitmusUtilities.fnGetRatingDrawableResource(m_dAverageScore);
            m_image_rating.setImageResource(nDrawable);
        }

        if (m_text_sub_title.getText().toString().length() == 0) {
            m_text_sub_title.setVisibility(View.GONE);
        }
        // A title that is empty or the literal text "null" (any case) is hidden, so a missing name
        // does not appear as the word null.
        if (m_text_title.getText().toString().length() == 0 || m_text_title.getText().toString().equalsIgnoreCase("null")) {
            m_text_title.setVisibility(View.GONE);
        }

        m_list_reviews = (ListView) view.findViewById(R.id.list_feed);

        // Used to retrieve the offers from server
        fnInitializeOffers();
        // Shop feed by default, brand feed when only a brand id is known
        m_nFeedType = 32;
        // Brand feed is chosen only when the shop id is null, blank or "null" and a brand id is
        // present. For example, id "null" with brand "b7" gives 48, while id "" with brand ""
        // stays 32.
        String strShopId = "", strBrandId = "";
        if (m_oRatingBO != null) {
            strShopId = m_oRatingBO.getId();
            strBrandId = m_oRatingBO.getBrandId();
            if (strShopId == null || strShopId.equalsIgnoreCase("null") || strShopId.trim().length() == 0) {
                if (strBrandId != null && strBrandId.length() > 0) {
                    m_nFeedType = 48;
                }
            }
        }
        // The list adapter builds the rows, and the endless adapter wraps it to add the loading
        // view and fetch more pages; both get the same feed type.
        mListViewAdapter =
                new FeedsListViewAdapter(getActivity(), m_nFeedType, null, oFeedsItemListener, m_strUserAccessToken,
                        m_isUserElseManager, null);
        oFeedsEndLessAdapter = new FeedsEndLessAdapter(getActivity(), mListViewAdapter, R.layout.loading_view,
                m_nFeedType, null, null, false, "", null, null, null);

        // The endless adapter gets the key that matches its feed type: the argument field id for a
        // shop, the brand id from the RatingBO for a brand.
        if (m_nFeedType == 32) {
            oFeedsEndLessAdapter.fnSetShopId(m_strRatingFieldId);
        } else if (m_nFeedType == 48) {
            oFeedsEndLessAdapter.fnSetBrandId(strBrandId);
        }

        // Load the image from url and display it
        if (m_strImageUrl != null && m_strImageUrl.length() > 0) {
            // The load waits for the first layout pass because CustomBitmapDisplayer needs the
            // view's measured width and height, which are 0 before layout.
            m_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the image is loaded once; below API 16 only
                    // the older removal method name exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        m_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        m_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    int nWidth = m_image.getMeasuredWidth();
                    int nHeight = m_image.getMeasuredHeight();
                    // The default store drawable covers both an empty URI and a failed load;
                    // memory and disk caching let the same URL load again without a new download.
                    options =
                            new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_store).showImageOnFail(R.drawable.default_store)
                                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new CustomBitmapDisplayer(6, nWidth, nHeight)).build();
                    AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
                    ImageLoader.getInstance().displayImage(m_strImageUrl, m_image, options, animateFirstListener);
                }
            });
        }
        text_offer_description_1.setText("Bill for Rs. 300 and get a Devils Own Free");
        text_offer_description_2.setText("Get a Spinach Corn Sandwich Free");

        // The header is added before setAdapter, since older ListView versions do not accept a
        // header view once an adapter is set.
        m_list_reviews.addHeaderView(m_ll_top_header);
        m_list_reviews.setAdapter(oFeedsEndLessAdapter);

        m_button_view_offers.setOnClickListener(listener);
        m_ll_top_header.setOnClickListener(listener);
        m_image_left_arrow.setOnClickListener(listener);
        m_image_right_arrow.setOnClickListener(listener);
    }

    /**
     * Used to get the offers from server
     */
    private void fnInitializeOffers() {
        // Starts the offers request for this place's field id; the result comes back through
        // oConnectionResultListener on the fragment's activity.
        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetOffers(m_strRatingFieldId, "", false);
        oConnectionAsyncTask.execute();
    }

    /**
     * Used to add views in view flipper which have offers
     *
     * @param arrayListOffers offers to show, may be null
     */
    private void fnInitializeOffers(ArrayList<OffersBO> arrayListOffers) {
        // A null list adds nothing, yet the arrow check below still runs against whatever children
        // the flipper already has.
        if (arrayListOffers != null) {
            for (int i = 0; i < arrayListOffers.size(); i++) {
                OffersBO oOffersBO = arrayListOffers.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_offer_list, null);

                TextView text_offer_title = (TextView) view.findViewById(R.id.text_offer_title);
                TextView text_offer_description = (TextView) view.findViewById(R.id.text_offer_description);
                ImageView image_feed = (ImageView) view.findViewById(R.id.image_feed);
                text_offer_title.setText(oOffersBO.getName());
                text_offer_description.setText(oOffersBO.getOfferDescription());
                image_feed.setImageResource(oOffersBO.getImageResource());

                m_view_flipper.addView(view);
            }
        }
        // The right arrow shows only when the flipper has at least two children; the left arrow is
        // left untouched here, since the first view is the one shown.
        if(m_view_flipper.getChildCount() > 1){
            m_image_right_arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used to move the offers flip
     *
     * @param isRight true to move to the next offer, false to the previous one
     */
    private void fnMove(boolean isRight) {
        // The arrows track the flipper's bounds: moving never goes past either end, and each arrow
        // is hidden once its end is reached.
        if (isRight) {
            int nSize = m_view_flipper.getChildCount(), nIndex = m_view_flipper.indexOfChild(m_view_flipper.getCurrentView());
            // Example with 3 children: at index 0 a right move shows index 1 and reveals the left
            // arrow; a second right move reaches index 2, which equals nSize - 1, so the right
            // arrow is hidden.
            if (nIndex < nSize - 1) {
                m_view_flipper.setInAnimation(getActivity(), R.anim.slide_in_from_right);
                m_view_flipper.setOutAnimation(getActivity(), R.anim.slide_out_to_left);
                m_view_flipper.showNext();
                if (m_image_left_arrow.getVisibility() != View.VISIBLE) {
                    m_image_left_arrow.setVisibility(View.VISIBLE);
                }
                nIndex++;
            }
            // Also checked when no move happened, so pressing at the last view still hides the
            // right arrow.
            if (nIndex == nSize - 1) {
                if (m_image_right_arrow.getVisibility() != View.GONE) {
                    m_image_right_arrow.setVisibility(View.GONE);
                }
            }
        } else {
            int nIndex = m_view_flipper.indexOfChild(m_view_flipper.getCurrentView());
            if (nIndex > 0) {
                // Mirror of the right move: slide the other way, reveal the right arrow, and hide
                // the left arrow once index 0 is reached.
                m_view_flipper.setInAnimation(getActivity(), R.anim.slide_in_from_left);
                m_view_flipper.setOutAnimation(getActivity(), R.anim.slide_out_to_right);
                m_view_flipper.showPrevious();
                if (m_image_right_arrow.getVisibility() != View.VISIBLE) {
                    m_image_right_arrow.setVisibility(View.VISIBLE);
                }
                nIndex--;
            }
            if (nIndex == 0) {
                if (m_image_left_arrow.getVisibility() != View.GONE) {
                    m_image_left_arrow.setVisibility(View.GONE);
                }
            }
        }
    }

    // Methods used to register the local broadcast
    @Override public void onStart() {
        super.onStart();
        mReceiver = new MyReceiver();
        // One receiver is registered under two separate filters, so both actions come to the same
        // onReceive.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, new IntentFilter("action_feed_like_updated"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, new IntentFilter("action_feed_comment_added"));
    }

    @Override public void onStop() {
        // unregisterReceiver removes every filter registered for mReceiver, so one call undoes
        // both registrations from onStart; updates sent while stopped are not received.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        super.onStop();
    }

    // Broadcast Receiver
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mData) {
            String action = mData.getAction();
            switch (action) {
                case "action_feed_like_updated":
                    String strFeedId = mData.getStringExtra("feed_id");
                    boolean isFeedLike = mData.getBooleanExtra("is_feed_like", false);
                    // Only feeds already loaded into the list adapter can be updated; an id not
                    // found is ignored.
                    FeedBO oFeedBO = fnSearchAndGetFeedBO(strFeedId);
                    if (oFeedBO != null) {
                        oFeedBO.getFeedActivitiesBO().setLikedByMe(isFeedLike);
                        long lLikes = oFeedBO.getFeedActivitiesBO().getLikes();
                        // The count moves by one in the direction of the new state: a like on 10
                        // likes gives 11, an unlike gives 9. The extra's default of false counts
                        // as an unlike.
                        if (isFeedLike) {
                            lLikes += 1;
                        } else {
                            lLikes -= 1;
                        }
                        oFeedBO.getFeedActivitiesBO().setLikes(lLikes);
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case "action_feed_comment_added":
                    strFeedId = mData.getStringExtra("feed_id");
                    oFeedBO = fnSearchAndGetFeedBO(strFeedId);
                    if (oFeedBO != null) {
                        // Each broadcast adds exactly one comment, so a comment sent twice is
                        // counted twice.
                        oFeedBO.getFeedActivitiesBO().setComments(oFeedBO.getFeedActivitiesBO().getComments() + 1);
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Used to search for feed by feed id, and get that and return.
     *
     * @param strFeedID id of the feed to look for
     */
    private FeedBO fnSearchAndGetFeedBO(String strFeedID) {
        // Linear scan over the adapter's merged items, skipping entries without a FeedBO; the
        // first feed with a matching id is returned, or null when none matches or the list is
        // null.
        ArrayList<MergeBO> oArrayList = mListViewAdapter.fnGetFeedBOs();
        FeedBO oFeedBO;
        if (oArrayList != null) {
            for (int i = 0; i < oArrayList.size(); i++) {
                oFeedBO = oArrayList.get(i).getFeedBO();
                if (oFeedBO != null) {
                    if (strFeedID.equals(oFeedBO.getId())) {
                        return oFeedBO;
                    }
                }
            }
        }
        return null;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is emptied after the superclass has written into it, so no state from this
        // fragment is kept in it.
        outState.clear();
    }

    /**
     * Fades an image in for 500 ms only the first time its URI is shown.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every instance and kept for as long as
         * the class stays loaded; a URI seen once never fades in again. Synchronized because image
         * loader callbacks may run from more than one thread.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Two arrays of five drawables each, ordered from level 1 to level 5, so valid indexes run
     * from 0 to 4.
     */
    public static final int[] FEED_POSITIVE_IMAGES =
            {R.drawable.user_rating_positive_1, R.drawable.user_rating_positive_2, R.drawable.user_rating_positive_3,
                    R.drawable.user_rating_positive_4, R.drawable.user_rating_positive_5},
            FEED_NEGATIVE_IMAGES =
                    {R.drawable.user_rating_negative_1, R.drawable.user_rating_negative_2, R.drawable.user_rating_negative_3,
                            R.drawable.user_rating_negative_4, R.drawable.user_rating_negative_5};
}
