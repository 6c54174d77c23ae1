/*
 * Hosts a Litmus3StepRatingFragment in a FrameLayout built in code, choosing which of its four
 * newInstance variants to call from the launching intent's extras. The three static setIntent
 * overloads write exactly the keys that the first three branches of onCreate read, and an intent
 * with none of those keys falls through to the location-only fragment. The rest of the members are
 * shared constants: request and result codes, including the picture preview results returned by
 * LitmusCapturePhotoActivity, and parallel five-entry arrays of rating messages and images.
 */
package com.talrodex.litmus.core;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrodex.litmus.core.fragment.Litmus3StepRatingFragment;

public class LitmusRatingActivity extends FragmentActivity
{
    public static final int YOUTUBE_VIDEO_VIEWED = 1000;
    public static final int REQUEST_RATING_AFTER_VIEWING_DETAILS = 1001;
    public static final int RESULT_RATING_AFTER_VIEWING_DETAILS = 2002;

    public static final int REQUEST_REVIEW_ACTIVITY = 1002;
    public static final int RESULT_VIEW_OFFERS = 2003;
    public static final int RESULT_REVIEW_COMPLETED = 2004;
    public static final int RESULT_REVIEW_CANCELLED = 2005;

    /**
     * Result codes that LitmusCapturePhotoActivity passes to setResult on confirm and discard.
     */
    public static final int RESULT_PICTURE_PREVIEW_CONFIRM = 10;
    public static final int RESULT_PICTURE_PREVIEW_DISCARD = 11;
    public static final String REQUEST_TOKEN_FROM_GCM_PUSH = "request_token_from_gcm";

    /**
     * Both ids are 1234. The fragment is added with RATING_DETAILED_FRAGMENT_ID as its container
     * id, which only works because it equals the id given to rootView, so the two must change
     * together.
     */
    private static final int FRAME_LAYOUT_ID = 1234;
    private static final int RATING_DETAILED_FRAGMENT_ID = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootView = new FrameLayout(this);
        rootView.setId(FRAME_LAYOUT_ID);
        // The layout is just this FrameLayout; everything visible comes from the fragment.
        rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_rating_bg));
        setContentView(rootView);
        Litmus3StepRatingFragment detailedRatingFragment = null;
        Intent intent = getIntent();
        if (intent != null){
            String strTitle = intent.getStringExtra("rating_title");
            String strSelectedID = intent.getStringExtra("rating_selected_id");
            // Missing extras take these defaults: rating type -1, coordinates and accuracy 0,
            // location disabled, and should-not-notify true.
            int iRatingType = intent.getIntExtra("rating_type", -1);
            String strSourceScreen = intent.getStringExtra("source_screen");
            String strRequestToken = intent.getStringExtra("rating_request_token");
            double dLatitude = intent.getDoubleExtra("latitude",0);
            double dLongitude = intent.getDoubleExtra("longitude",0);
            float fAccuracy = intent.getFloatExtra("accuracy", 0);
            boolean bLatLngEnable = intent.getBooleanExtra("is_lat_lng_enable", false);
            String strCustomerName = intent.getStringExtra("rating_customer_name");
            String strCustomerEmail = intent.getStringExtra("rating_customer_email");
            String strPhoneNumber = intent.getStringExtra("rating_phone_number");
            String strPlaceReferenceID = intent.getStringExtra("rating_place_reference_id");
            String strOrderReferenceID = intent.getStringExtra("rating_order_reference_id");
            boolean bShouldNotNotify = intent.getBooleanExtra("rating_should_not_notify", true);

            // Branches are tried in order and the first match wins: title plus selected id; else a
            // request token; else a selected id with any of email, name or phone; else location
            // only. For example, an intent with only rating_selected_id and rating_customer_email
            // takes the third branch, while one with a token and a selected id but no title takes
            // the second.
            if (strSelectedID != null && strTitle != null)
                detailedRatingFragment = Litmus3StepRatingFragment.newInstance(strTitle, strSelectedID, iRatingType, strSourceScreen, dLatitude, dLongitude, bLatLngEnable, fAccuracy);
            else if (strRequestToken != null)
                detailedRatingFragment = Litmus3StepRatingFragment.newInstance(strRequestToken, dLatitude, dLongitude, bLatLngEnable, fAccuracy);
            else if (strSelectedID != null && (strCustomerEmail != null || strCustomerName != null || strPhoneNumber != null))
                detailedRatingFragment = Litmus3StepRatingFragment.newInstance(strSelectedID, strCustomerName, strCustomerEmail, strPhoneNumber, strPlaceReferenceID, strOrderReferenceID, bShouldNotNotify);
            else
                detailedRatingFragment = Litmus3StepRatingFragment.newInstance(dLatitude, dLongitude, bLatLngEnable, fAccuracy);
        }

        // On recreation, savedInstanceState is non-null and the fragment manager restores the
        // fragment already in the container, so adding again would stack a second copy; the newly
        // built one is simply dropped.
        if (detailedRatingFragment != null && savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(RATING_DETAILED_FRAGMENT_ID, detailedRatingFragment);
            ft.commit();
        }
    }

    /**
     * The message and image arrays each hold five entries ordered from mildest to strongest, so
     * one index from 0 to 4 picks matching entries across them.
     */
    public static final String[] POSITIVE_TOOLTIP_MESSAGES = new String[]{
            "It's okay",
            "Nice",
            "Great",
            "Awesome",
            "Brilliant"
    };

    public static final String[] NEGATIVE_TOOLTIP_MESSAGES = new String[]{
            "Meh. Blah",
            "Poor",
            "Hate it",
            "Argh!",
            "Terrible!"
    };

    /**
     * Drawable ids, parallel by index to the message arrays.
     */
    public static final int[] FEED_POSITIVE_IMAGES = {
            R.drawable.litmus_user_rating_positive_1,
            R.drawable.litmus_user_rating_positive_2,
            R.drawable.litmus_user_rating_positive_3,
            R.drawable.litmus_user_rating_positive_4,
            R.drawable.litmus_user_rating_positive_5};

    public static final int[] FEED_NEGATIVE_IMAGES = {
            R.drawable.litmus_user_rating_negative_1,
            R.drawable.litmus_user_rating_negative_2,
            R.drawable.litmus_user_rating_negative_3,
            R.drawable.litmus_user_rating_negative_4,
            R.drawable.litmus_user_rating_negative_5};

    public static final String[] POSITIVE_MESSAGES = {
            "It's okay.",
            "Nice.",
            "Great.",
            "Awesome.",
            "Brilliant."
    };

    public static final String[] POSITIVE_MESSAGES_SUBTEXT = {
            "No complaints.",
            "Worth it.",
            "I'm impressed!",
            "Love it!",
            "Outstanding!"
    };

    public static final String[] NEGATIVE_MESSAGES = {
            "Meh. Blah.",
            "Poor.",
            "Hate it.",
            "Argh!",
            "Terrible!"
    };

    public static final String[] NEGATIVE_MESSAGES_SUBTEXT = {
            "Whatever.",
            "Needs improvement.",
            "Regret coming.",
            "Pathetic!",
            "Total disaster."
    };

    //Flatter Versions
    public static final String[] TOPICS_POSITIVE_MESSAGES = {
            "Not bad.",
            "Nice.",
            "Great.",
            "Awesome.",
            "Brilliant."
    };

    public static final String[] TOPICS_POSITIVE_MESSAGES_SUBTEXT = {
            "Not great either!",
            "I like!",
            "I'm impressed!",
            "Keep it up!",
            "Outstanding!"
    };

    public static final String[] TOPICS_NEGATIVE_MESSAGES = {
            "Meh. Blah.",
            "A let down.",
            "Hate it.",
            "Argh.",
            "Terrible."
    };

    public static final String[] TOPICS_NEGATIVE_MESSAGES_SUBTEXT = {
            "Whatever!",
            "I'm disappointed!",
            "Waste of time!",
            "Pathetic!",
            "Total disaster."
    };


    /**
     * Writes the keys for the first branch of onCreate; rating_title and rating_selected_id must
     * both be non-null for that branch to be taken, otherwise the intent falls through to later
     * branches.
     */
    public static void setIntent(Intent intent, String strTitle, String strSelectedID, int iRatingType, String strSourceScreen, double dLatitude, double dLongitude, float fAccuracy, boolean bLatLngEnable){
        intent.putExtra("rating_title", strTitle);
        intent.putExtra("rating_selected_id", strSelectedID);
        intent.putExtra("rating_type", iRatingType);
        intent.putExtra("source_screen", strSourceScreen);
        intent.putExtra("latitude",dLatitude);
        intent.putExtra("longitude",dLongitude);
        intent.putExtra("accuracy", fAccuracy);
        intent.putExtra("is_lat_lng_enable", bLatLngEnable);
    }

    /**
     * Writes the request token for the second branch; a null token sends the intent on to the
     * later branches.
     */
    public static void setIntent(Intent intent, String strRequestToken, double dLatitude, double dLongitude, float fAccuracy, boolean bLatLngEnable){
        intent.putExtra("rating_request_token", strRequestToken);
        intent.putExtra("latitude",dLatitude);
        intent.putExtra("longitude",dLongitude);
        intent.putExtra("accuracy", fAccuracy);
        intent.putExtra("is_lat_lng_enable", bLatLngEnable);
    }

    /**
     * Keys for the third branch. The parameters come as name, phone, email while the fragment's
     * newInstance takes name, email, phone; extras are matched by key, so this order does not
     * matter. No location is written, and the third branch passes none.
     */
    public static void setIntent(Intent intent, String strCustomerName, String strPhoneNumber, String strCustomerEmail, String strSelectedID, String strPlaceReferenceId, String strOrderReferenceId, boolean bShouldNotNotify){
        intent.putExtra("rating_customer_name", strCustomerName);
        intent.putExtra("rating_customer_email", strCustomerEmail);
        intent.putExtra("rating_phone_number", strPhoneNumber);
        intent.putExtra("rating_selected_id", strSelectedID);
        intent.putExtra("rating_place_reference_id", strPlaceReferenceId);
        intent.putExtra("rating_order_reference_id", strOrderReferenceId);
        intent.putExtra("rating_should_not_notify", bShouldNotNotify);
    }



}
