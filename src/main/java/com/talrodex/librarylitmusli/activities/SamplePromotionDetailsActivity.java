/*
 * Shows a single offer in a PromotionDetailFragment. Callers build the launch intent with
 * fnGetActivityIntent, or start the activity directly through fnStartActivity; the intent carries
 * the offer and a default image resource id as extras. onCreate reads them back and adds the
 * fragment to the container unless one is already attached under TAG_FRAGMENT. No thanks finishes
 * the activity, and call to action does nothing.
 */
package com.talrodex.librarylitmusli.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.fragments.PromotionDetailFragment;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionDetailsActionListener;

public class SamplePromotionDetailsActivity extends FragmentActivity implements LitmusPromotionDetailsActionListener {

    private PromotionDetailFragment m_oPromotionDetailFragment;
    private OffersBO m_oOffersBO;
    private int m_nDefaultOfferImageResourceId;
    private static final String KEY_OFFER = "offer_bo";
    private static final String KEY_DEFAULT_RESOURCE_ID = "default_resource_id";
    private static final String TAG_FRAGMENT = "fragment_tag";

    public static void fnStartActivity(Context context,
                                       OffersBO info, int defaultResourceId){
        context.startActivity(fnGetActivityIntent(context,info,defaultResourceId));
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent fnGetActivityIntent(Context context,
                                                           OffersBO info, int defaultResourceId){
        Intent i = new Intent(context,SamplePromotionDetailsActivity.class);
        i.putExtra(KEY_OFFER, info);
        i.putExtra(KEY_DEFAULT_RESOURCE_ID,defaultResourceId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litmus_sample_fragment_container);

        if (getIntent() != null){
            // The offer is read as a Serializable extra, so it must have been stored as one; a
            // missing image id falls back to 0.
            m_oOffersBO = (OffersBO) getIntent().getSerializableExtra(KEY_OFFER);
            m_nDefaultOfferImageResourceId = getIntent().getIntExtra(KEY_DEFAULT_RESOURCE_ID,0);
        }
        // Without an offer, no fragment is added and the container stays empty.
        if (m_oOffersBO != null) {
            m_oPromotionDetailFragment = (PromotionDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
            // Null on first launch; after recreation the fragment manager restores the fragment
            // under TAG_FRAGMENT, and the isAdded check keeps it from being added twice.
            if(m_oPromotionDetailFragment == null) {
                //Creating a new fragment ..
                m_oPromotionDetailFragment = PromotionDetailFragment.getInstance(m_oOffersBO, m_nDefaultOfferImageResourceId);
            }
            if(!m_oPromotionDetailFragment.isAdded()){
                getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, m_oPromotionDetailFragment, TAG_FRAGMENT).commit();
            }
        }
    }

    @Override
    public void onNoThanksClickAction(OffersBO info) {
        finish();
    }

    @Override
    public void onCallToActionClickAction(OffersBO info) {
    }
}
