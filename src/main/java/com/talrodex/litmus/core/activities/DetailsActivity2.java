/*
 * Hosts a ShopDetailsFragment for one rating in a FrameLayout built in code, and reacts to that
 * fragment's callbacks. A caller fills an Intent with setIntent, and onCreate reads back the same
 * four keys before adding the fragment, on first creation only. Both rating callbacks open
 * LitmusRatingActivity through fnRate and then close this screen. The offers callback only closes
 * it, and the other callbacks do nothing.
 */
package com.talrodex.litmus.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.fragment.ShopDetailsFragment;
import com.talrodex.litmus.core.interfaces.FeedsItemListener;
import com.talrodex.litmus.core.interfaces.ShopDetailsListener;
import com.talrodex.litmus.core.utils.LitmusConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailsActivity2 extends FragmentActivity
        implements LitmusConstants, ShopDetailsListener, FeedsItemListener
{
    /**
     * Id given to the FrameLayout built in onCreate, so the fragment transaction there can name it
     * as the container.
     */
    private static final int RATING_DETAILED_FRAGMENT_ID = 1234;
    private String m_strUserAccessToken;
    private boolean m_isUserElseManager;

    /**
     * Writes the extras under the exact keys onCreate reads, so a key changed on one side must be
     * changed on the other.
     */
    public static void setIntent(Intent oIntent, RatingBO oRatingBO, int nRatingType, String strUserAccessToken, boolean isUserElseManager) {
        oIntent.putExtra("rating_bo", oRatingBO);
        oIntent.putExtra("rating_type", nRatingType);
        oIntent.putExtra("user_access_token", strUserAccessToken);
        oIntent.putExtra("is_user_else_manager", isUserElseManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RatingBO oRatingBO = (RatingBO) getIntent().getSerializableExtra("rating_bo");
        int nRatingType = getIntent().getIntExtra("rating_type", 0);
        m_strUserAccessToken = getIntent().getStringExtra("user_access_token");
        // A missing flag defaults to true and a missing rating type to 0, so a bare Intent still
        // builds a fragment, with a null rating and token.
        m_isUserElseManager = getIntent().getBooleanExtra("is_user_else_manager", true);

        FrameLayout flContainer = new FrameLayout(this);
        flContainer.setId(RATING_DETAILED_FRAGMENT_ID);

        setContentView(flContainer);

        // On recreation the FragmentManager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            ShopDetailsFragment oRatingDetailedFragment = ShopDetailsFragment.getInstance(oRatingBO, nRatingType, m_strUserAccessToken, m_isUserElseManager);

            FragmentManager oFragmentManager = getSupportFragmentManager();
            FragmentTransaction oFragmentTransaction = oFragmentManager.beginTransaction();
            oFragmentTransaction.add(RATING_DETAILED_FRAGMENT_ID, oRatingDetailedFragment);
            oFragmentTransaction.commit();
        }
    }

    @Override
    public void fnOnHierarchyLabelClicked() {

    }

    @Override
    public void fnViewOffers(RatingBO oRatingBO) {

        // Closes the screen without opening anything else.
        finish();
    }

    @Override
    public void fnOpenFeedDetails(FeedBO oFeedBO) {

    }

    @Override
    public void fnRateShop(RatingBO oRatingBO) {

        // finish runs whether or not fnRate started an activity, so a rating without a usable id
        // simply closes this screen.
        fnRate(this, oRatingBO);
        finish();
    }

    @Override
    public void fnRateShopFromFeed(RatingBO oRatingBO) {

        fnRate(this, oRatingBO);
        finish();
    }

    @Override
    public void fnOpenShopDetailsFromFeed(RatingBO oRatingBO) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library so its font handling applies to this
        // activity's views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Starts LitmusRatingActivity from the given context for the selected rating's title and id.
     * If the id fails the check below, it does nothing.
     */
    public void fnRate(Context context, RatingBO selectedRatingBO) {

        Intent oIntent = new Intent(context, LitmusRatingActivity.class);
        // Accepts only a usable id: not null, not the text "null" in any letter case, and not
        // blank after trimming. For example, an id of "   " trims to length 0, so no activity
        // starts.
        if(selectedRatingBO.getId() != null && !selectedRatingBO.getId().equalsIgnoreCase("null") && selectedRatingBO.getId().trim().length() > 0) {
            String strShopName = selectedRatingBO.getTitle();
            String strLocationId = selectedRatingBO.getId();
            LitmusRatingActivity.setIntent(oIntent, strShopName,
                    strLocationId, 1,
                    "Feeds",
                    0.0,
                    0.0,
                    0.0F,
                    false);
            context.startActivity(oIntent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything the superclass just wrote, fragment state
        // included, so none of it is kept for a recreated instance.
        outState.clear();
    }
}
