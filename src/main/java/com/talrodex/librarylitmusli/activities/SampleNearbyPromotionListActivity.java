/*
 * Hosts the nearby-promotions fragment in one container, feeds it the dummy promotion list, and
 * serves as both its item listener and its details listener. onCreate reuses any fragment the
 * fragment manager already holds under TAG_FRAGMENT. A recreated activity therefore refreshes the
 * existing fragment instead of stacking a second one. Item and call-to-action clicks do nothing.
 * The no-thanks callback closes whatever dialog fragment is tagged dialog_fragment_tag.
 */
package com.talrodex.librarylitmusli.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrodex.librarylitmusli.R;
import com.talrodex.librarylitmusli.businessobjects.DummyContent;
import com.talrodex.librarylitmusli.businessobjects.OffersBO;
import com.talrodex.librarylitmusli.fragments.LitmusNearbyPromotionFragment;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionDetailsActionListener;
import com.talrodex.librarylitmusli.interfaces.LitmusPromotionItemActionListener;

import java.util.ArrayList;

public class SampleNearbyPromotionListActivity extends FragmentActivity implements LitmusPromotionItemActionListener,LitmusPromotionDetailsActionListener {

    /**
     * Set in onCreate, either to the fragment restored under TAG_FRAGMENT or to a newly created
     * one.
     */
    private LitmusNearbyPromotionFragment m_oLitmusNearbyPromotionFragment;
    private static final String TAG_FRAGMENT = "fragment_tag";

    public void fnStartActivity(Context context, String userid){
        Intent i = new Intent(context,SampleNearbyPromotionListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litmus_sample_fragment_container);
        ArrayList<OffersBO> promotions = DummyContent.fnGetDummyPromotions();
        m_oLitmusNearbyPromotionFragment = (LitmusNearbyPromotionFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        // Null on first launch; after recreation the fragment manager has already restored the
        // earlier fragment under this tag.
        if (m_oLitmusNearbyPromotionFragment == null) {
            // Creating a new fragment
            m_oLitmusNearbyPromotionFragment = LitmusNearbyPromotionFragment.newInstance(this,false, promotions, R.drawable.white_box);
        }

        // A restored fragment is already attached, so it only needs the fresh list; adding it a
        // second time is avoided.
        if (m_oLitmusNearbyPromotionFragment.isAdded()) {
            // Update the fragment with the new data values
            m_oLitmusNearbyPromotionFragment.fnUpdateNearbyOffers(promotions);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, m_oLitmusNearbyPromotionFragment, TAG_FRAGMENT).commit();
        }
    }

    @Override
    public void onItemClickAction(OffersBO myObject) {
    }

    @Override
    public void onCallToActionClickAction(OffersBO info) {
    }

    /**
     * commitAllowingStateLoss lets the removal run even after the activity state has been saved,
     * though the removal may then be lost on restore. With no fragment under that tag, nothing
     * happens.
     */
    @Override
    public void onNoThanksClickAction(OffersBO info) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog_fragment_tag");
        if (prev != null) {
            // Remove the open dialog fragment
            fm.beginTransaction().remove(prev).commitAllowingStateLoss();
        }

    }
}
