/*
 * Shows RatingBO entries in a ListView wrapped by an endless load-more adapter, and opens the
 * rating and details screens for the items. fnSetRelativeLayouts must run first. It binds the list
 * view and empty-state text, attaches the swipe-refresh listener, and stores the token, rating
 * type and refresh listener that the fnLoadList overloads use later. Each fnLoadList call builds
 * new adapters, hands the location and search text to the endless adapter, keeps the location for
 * later rating intents, and hides the empty text. Each item callback first forwards to
 * oNearbyShopItemListener when it is set, and the two item actions then start their own activity.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.DetailsActivity2;
import com.talrodex.litmus.core.adapter.RatingListEndLessAdapter;
import com.talrodex.litmus.core.adapter.RatingListViewAdapter;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.TopicBO;
import com.talrodex.litmus.core.interfaces.NearbyShopItemListener;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;

import java.util.ArrayList;

public class DragDropHandlerFragment extends Fragment implements LitmusConstants, NearbyShopItemListener {

    private ListView m_list_view;
    private RatingListViewAdapter m_adapter_rating;
    private RatingListEndLessAdapter m_endless_adapter_rating;
    private TextView m_text_empty;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;
    private int m_nRatingType;
    public static RatingBO mCurrentSelectedRatingBO;

    private OnRefreshCompletedListener m_refresh_completed_listener;

    /**
     * Parallel arrays of five entries: an index into a message array picks the matching entry at
     * the same index of its _SUBTEXT array.
     */
    public static final String[] POSITIVE_MESSAGES = new String[]{"It's okay.", "Nice.", "Great.", "Awesome.", "Brilliant."};
    public static final String[] POSITIVE_MESSAGES_SUBTEXT = new String[]{"No complaints.", "Worth it.", "I'm impressed!", "Love it!", "Outstanding!"};

    public static final String[] NEGATIVE_MESSAGES = new String[]{"Meh. Blah.", "Poor.", "Hate it.", "Argh!", "Terrible!"};
    public static final String[] NEGATIVE_MESSAGES_SUBTEXT = new String[]{"Whatever.", "Needs improvement.", "Regret coming.", "Pathetic!", "Total disaster."};

    /**
     * Same five phrases, with the trailing period dropped in some entries, for tooltips.
     */
    public static final String[] POSITIVE_TOOLTIP_MESSAGES = new String[]{"It's okay", "Nice", "Great", "Awesome", "Brilliant"};
    public static final String[] NEGATIVE_TOOLTIP_MESSAGES = new String[]{"Meh. Blah", "Poor", "Hate it", "Argh!", "Terrible!"};

    /**
     * Topic-level variants, with the same five-entry layout as the arrays above.
     */
    public static final String[] TOPICS_POSITIVE_MESSAGES = new String[]{"Not bad.", "Nice.", "Great.", "Awesome.", "Brilliant."};
    public static final String[] TOPICS_POSITIVE_MESSAGES_SUBTEXT = new String[]{"Not great either!", "I like!", "I'm impressed!", "Keep it up!", "Outstanding!"};

    public static final String[] TOPICS_NEGATIVE_MESSAGES = new String[]{"Meh. Blah.", "A let down.", "Hate it.", "Argh.", "Terrible."};
    public static final String[] TOPICS_NEGATIVE_MESSAGES_SUBTEXT = new String[]{"Whatever!", "I'm disappointed!", "Waste of time!", "Pathetic!", "Total disaster."};

    /**
     * Must run before any fnLoadList, which reads m_list_view, m_text_empty and m_nRatingType. The
     * swipe layout itself is not kept; only the given listener is attached to it.
     */
    public void fnSetRelativeLayouts(View view, int nRatingType, SwipeRefreshLayout.OnRefreshListener swipe_refresh_listener,
                                     OnRefreshCompletedListener refresh_completed_listener, String strUserAccessToken,
                                     boolean isUserElseManager) {

        this.m_strUserAccessToken = strUserAccessToken;
        this.m_nRatingType = nRatingType;
        this.m_isUserElseManager = isUserElseManager;
        m_list_view = (ListView) view.findViewById(R.id.list_view);
        m_text_empty = (TextView) view.findViewById(R.id.text_empty);

        SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        m_refresh_completed_listener = refresh_completed_listener;

        swipe_refresh_layout.setOnRefreshListener(swipe_refresh_listener);

    }

    /**
     * Location from the latest fnLoadList, reused by fnRateShop; each field is 0 until a list has
     * been loaded.
     */
    private double latitude;
    private double longitude;
    private float accuracy;

    /**
     * Same as the full overload, with no sponsored row.
     */
    public void fnLoadList(ArrayList<RatingBO> rating_bo_list, double latitude, double longitude, float accuracy, String strSearchText, String strSearchSubText){
        fnLoadList(rating_bo_list, false, latitude, longitude, accuracy, strSearchText, strSearchSubText);
    }

    public void fnLoadList(ArrayList<RatingBO> rating_bo_list, boolean isAddSponsored, double latitude, double longitude, float accuracy, String strSearchText, String strSearchSubText) {

        // Returns before getActivity() or the views are used when the fragment is not attached.
        if(!isAdded()){
            return;
        }

        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;

        // Works on a copy, so inserting the sponsored row never changes the caller's list.
        ArrayList<RatingBO> rating_bo_list_temp = new ArrayList<>();
        for (int i = 0; i < rating_bo_list.size(); i++) {

            RatingBO rating_bo = rating_bo_list.get(i);
            rating_bo_list_temp.add(rating_bo);
        }

        // Position at which the sponsored item is inserted
        int nPosition;
        // Example: with type 3 and 10 items, the sponsored row goes to index 6. With another type
        // and 2 items, the size is not above 2, so the row is appended at index 2.
        if(m_nRatingType == 3){
            nPosition = 6;
        }else{
            nPosition = 2;
        }

        if(isAddSponsored){
            // Builds a placeholder row whose display text sits in its TopicBO title.
            RatingBO ratingBO = new RatingBO(7);
            TopicBO topicBO = new TopicBO();
            topicBO.setTitle("\t\t\t\t\t\tSponsored\nAcme Corp\n");
            ratingBO.setMyTopicBO(topicBO);
            if(rating_bo_list_temp.size() > nPosition){
                rating_bo_list_temp.add(nPosition, ratingBO);
            }else{
                rating_bo_list_temp.add(ratingBO);
            }
        }

        // This fragment is passed twice, as the item listener for rating and details actions.
        m_adapter_rating = new RatingListViewAdapter(getActivity(), rating_bo_list_temp, m_nRatingType, this, this.m_strUserAccessToken, this);

        m_endless_adapter_rating = new RatingListEndLessAdapter(getActivity(), m_adapter_rating, R.layout.loading_view,
                m_text_empty, m_refresh_completed_listener, this);

        // Set lat, long and search text for the load-more call.
        m_endless_adapter_rating.fnSetLatLongAndSearchText(latitude, longitude, strSearchText, strSearchSubText);

        m_list_view.setAdapter(m_endless_adapter_rating);
        // A loaded list replaces the empty-state text.
        if (m_text_empty.getVisibility() == View.VISIBLE) {
            m_text_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with no initial data, so the adapter gets a null list and rows come from the endless
     * adapter's loading. This overload has no isAdded check, so the fragment must already be
     * attached.
     */
    public void fnLoadList(double latitude, double longitude, float accuracy, String strSearchText, String strSearchSubText) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;

        m_adapter_rating = new RatingListViewAdapter(getActivity(), null, m_nRatingType, this, this.m_strUserAccessToken, this);

        m_endless_adapter_rating = new RatingListEndLessAdapter(getActivity(), m_adapter_rating, R.layout.loading_view,
                m_text_empty, m_refresh_completed_listener, this);

        // Set lat, long and search text for the load-more call.
        m_endless_adapter_rating.fnSetLatLongAndSearchText(latitude, longitude, strSearchText, strSearchSubText);

        m_list_view.setAdapter(m_endless_adapter_rating);
        if (m_text_empty.getVisibility() == View.VISIBLE) {
            m_text_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void fnRateShop(RatingBO ratingBO) {

        // The listener runs first but cannot stop the rating screen from opening.
        if(oNearbyShopItemListener != null){
            oNearbyShopItemListener.fnRateShop(ratingBO);
        }

        Intent intent = new Intent(getActivity(), LitmusRatingActivity.class);
        // Uses the location saved by the latest fnLoadList; the 1, "Nearby" and true arguments are
        // passed as given.
        LitmusRatingActivity.setIntent(intent, ratingBO.getTitle(), ratingBO.getId(),
                1, "Nearby", latitude, longitude, accuracy, true);
        startActivity(intent);
    }

    @Override
    public void fnOpenShopDetails(RatingBO ratingBO) {

        if(oNearbyShopItemListener != null){
            oNearbyShopItemListener.fnOpenShopDetails(ratingBO);
        }

        Intent intent = new Intent(getActivity(), DetailsActivity2.class);
        // Passes the token and user-or-manager flag stored by fnSetRelativeLayouts.
        DetailsActivity2.setIntent(intent, ratingBO, 1, m_strUserAccessToken, m_isUserElseManager);
        startActivity(intent);
    }

    /**
     * Optional observer that is null by default; nothing in this class assigns it, and every
     * callback checks it for null.
     */
    protected NearbyShopItemListener oNearbyShopItemListener;

    @Override
    public void fnShopsLoaded(String strSearchText, ArrayList<RatingBO> mArrayListRatingBOs) {

        // Only forwards; the fragment itself does nothing when shops finish loading.
        if(oNearbyShopItemListener != null){
            oNearbyShopItemListener.fnShopsLoaded(strSearchText, mArrayListRatingBOs);
        }
    }

    @Override
    public void fnShopsLoadError(String strSearchText) {
        // Only forwards; without a listener a load error has no effect here.
        if(oNearbyShopItemListener != null){
            oNearbyShopItemListener.fnShopsLoadError(strSearchText);
        }
    }
}
