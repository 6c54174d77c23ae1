package com.talrodex.litmus.core.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.fragment.OffersDetailFragment;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts an OffersDetailFragment for the OffersBO passed under "offer_bo" (offer list taps and offer
 * pushes). The fragment's tutorial overlay is shown the first time only.
 */
public class OffersDetailsActivity extends FragmentActivity implements LitmusConstants {

    private static final int OFFER_DETAILS_FRAGMENT_ID = 1234;
    public static final String PARAM_OFFER_BO = "offer_bo";
    private static final String PREF_IS_OFFER_TUTORIAL_SHOWN = "is_offer_tutorial_shown";

    /**
     * Fetches one offer by id (GET offer_by_id) on the calling thread, so it must not run on the UI
     * thread. Returns an IndividualShopOffer, the server's error message, or null when there is no
     * usable response.
     */
    public static Object fnGetOfferDetails(Context oContext, String strOfferId, String strUserKey, String strSecretKey) {
        RequestManager oRequestManager = new RequestManager(oContext);
        // Disabled offers are left out and unapproved ones excluded.
        String strResponse = oRequestManager.fnGetOfferById(strOfferId, false, strUserKey, strSecretKey, true);
        if (strResponse == null) {
            return null;
        }

        LitmusParseUtility oParser = new LitmusParseUtility(oContext);
        Object objData = oParser.fnGetKeyValueAll(strResponse, "data");
        if (objData instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) objData;
            if (jsonData.optInt("code") == 0) {
                return oParser.fnParseIndividualShopOfferBO(jsonData, "offer", "shops");
            }
            return jsonData.optString("error_message");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flContainer = new FrameLayout(this);
        flContainer.setId(OFFER_DETAILS_FRAGMENT_ID);
        setContentView(flContainer);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            OffersBO oOffersBO = (OffersBO) getIntent().getSerializableExtra(PARAM_OFFER_BO);

            SharedPreferences oPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isTutorialShown = oPreferences.getBoolean(PREF_IS_OFFER_TUTORIAL_SHOWN, false);
            if (!isTutorialShown) {
                oPreferences.edit().putBoolean(PREF_IS_OFFER_TUTORIAL_SHOWN, true).apply();
            }

            FragmentTransaction oFragmentTransaction = getSupportFragmentManager().beginTransaction();
            oFragmentTransaction.add(OFFER_DETAILS_FRAGMENT_ID, OffersDetailFragment.getInstance(oOffersBO, isTutorialShown));
            oFragmentTransaction.commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
